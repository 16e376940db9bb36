package plugin.googleplus;

import android.content.Context;
import android.graphics.Point;
import android.os.Bundle;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesClient;
import com.google.android.gms.plus.PlusClient;
import com.google.android.gms.plus.PlusOneButton;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.briletia.tinyballvsevildevil2.R;

/**
 * Interacts between the native Android <code>PlusOneButton</code> and Corona.
 *
 */


public class LuaLoader implements JavaFunction, CoronaRuntimeListener, GooglePlayServicesClient.ConnectionCallbacks, GooglePlayServicesClient.OnConnectionFailedListener  {

	/**
	 * Static, so every instance shares this registry reference, the button, the client and the
	 * dispatcher.
	 */
	static int luaFunctionReferenceKey;
	private CoronaActivity fParentActivity;
	private int fListener;
	static PlusOneButton mPlusOneSmallButton;
	private	static final String EVENT_NAME = "plugingoogleplusevent";
	static int xmlid = R.layout.com_facebook_friendpickerfragment;
	static LinearLayout layout;
	private static final int PLUS_ONE_REQUEST_CODE = 0;
	static CoronaRuntimeTaskDispatcher dispatcher;
	int x, y; 
	/**
	 * Page the +1 button refers to, in both init and onResumed.
	 */
	static String URL = "https://play.google.com/store/apps/details?id=com.briletia.tinyballvsevildevil2";
	public Boolean connect = false;
	static boolean plusButtonClicked = false;
	
	private static PlusClient mPlusClient;
	
	public Context context;
	public LuaLoader() {
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity == null) {
			throw new IllegalArgumentException("Activity cannot be null.");
		}
		fParentActivity = activity;
		context = fParentActivity;
		
		// Holds CoronaLua.REFNIL until init receives a listener that CoronaLua.isListener accepts
		// for EVENT_NAME.
		fListener = CoronaLua.REFNIL;
		CoronaEnvironment.addRuntimeListener(this);
	}
	
	/**
	 * Called when this library is being loaded via the Lua require() function.
	 * @param L Reference to the Lua state that the require() function was called from.
	 * @return Returns the number of values that the require() function will return.
	 *         <p>
	 *         Expected to return 1, the library that the require() function is loading.
	 */
	public int invoke(LuaState L) {

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new InitWrapper(),
				new removeButtonWrapper()
		};
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library
		return 1;
	}

	public void onLoaded(CoronaRuntime runtime) {
	}
	public void onStarted(CoronaRuntime runtime) {
	}
	public void onSuspended(CoronaRuntime runtime) {
	}

	public void onResumed(CoronaRuntime runtime) {
		
		System.out.println("CoronaLua onResumed "+mPlusClient+" "+mPlusOneSmallButton);

			// Re-initializes the button on resume so its +1 state refreshes. The null check skips
			// this before init or after removeButton.
			CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() { 
			@Override 
			public void run() {
				
		
				// Update the plus one button's state in onResume. 
				if(mPlusOneSmallButton != null)
				{
					mPlusOneSmallButton.initialize(mPlusClient, URL, PLUS_ONE_REQUEST_CODE);
				}
			}
		});
	}
	
	

	public void onExiting(CoronaRuntime runtime) {
		// Remove the Lua listener reference.
		LuaState L = runtime.getLuaState();
		CoronaLua.deleteRef( L, fListener );
		fListener = CoronaLua.REFNIL;
		if (mPlusClient != null) {
			mPlusClient.disconnect();
		}
	}

	@Override
	public void onConnectionFailed(ConnectionResult result) {
		System.out.println("onConnectionFailed  " + result);
		
	}

	@Override
	public void onConnected(Bundle connected) {
		System.out.println("onConnected  " + connected);
		
	}

	@Override
	public void onDisconnected() {
		System.out.println("onDisconnected");
		
	}
	
	public int init(LuaState L) {

		// Argument 3 is the listener. It is stored twice: as a raw registry reference and, if it
		// passes isListener, in fListener.
		final int listener = 3;
		L.pushValue(listener);
		luaFunctionReferenceKey = L.ref( LuaState.REGISTRYINDEX );
		
		dispatcher = new CoronaRuntimeTaskDispatcher(L);
		
		if (CoronaLua.isListener( L, listener, EVENT_NAME )) {
			fListener = CoronaLua.newRef( L, listener );
		}

		// x and y position of the button
		x = (int) Double.parseDouble(L.toString(1));
		// Arguments 1 and 2 are numbers; a fraction such as 10.5 is cut to 10. Anything else makes
		// parseDouble throw NumberFormatException.
		y = (int) Double.parseDouble(L.toString(2));
		
		System.out.println("CoronaLua init X = "+x+" Y = "+y);

		fParentActivity.runOnUiThread(new Runnable() { 

			@Override
			public void run() {

				// A client from an earlier init is disconnected before it is replaced.
				if (mPlusClient != null) {
					mPlusClient.disconnect();
				}
				mPlusClient = new PlusClient.Builder(fParentActivity,LuaLoader.this,LuaLoader.this)
				.clearScopes()
				.build();
				
				mPlusOneSmallButton = new PlusOneButton(fParentActivity);

				mPlusOneSmallButton.setSize(3);
				CoronaEnvironment.getCoronaActivity().getOverlayView().addView(mPlusOneSmallButton);
				// Initialized after being added to the overlay, with the same URL that onResumed
				// uses.
				mPlusOneSmallButton.initialize(mPlusClient, URL, PLUS_ONE_REQUEST_CODE);
				
				if (mPlusClient != null) { 
					mPlusClient.connect();
				}
				
				// Converts Corona content coordinates to Android pixels. If the result is null,
				// the raw Lua values become the margins.
				Point p = CoronaEnvironment.getCoronaActivity().convertCoronaPointToAndroidPoint(x, y);
				if(p != null)
				{
					x = p.x;
					y = p.y;
					System.out.println("in x" + x + " y " + y);	
					
				}

				System.out.println("out x" + x + " y " + y);	
				// These params exist only after addView, so this line must stay after that call.
				FrameLayout.LayoutParams layout = (FrameLayout.LayoutParams) mPlusOneSmallButton.getLayoutParams();	
				// The margins place the button's top-left corner at (x, y) within the overlay.
				layout.setMargins( x, y, 0, 0); //left, top, right, bottom
			}
		});

		return 0;
	}
	
	public int removeButton(LuaState L) {

		CoronaEnvironment.getCoronaActivity().runOnUiThread(new Runnable() { 
		@Override 
		public void run() {

			CoronaEnvironment.getCoronaActivity().getOverlayView().removeView(mPlusOneSmallButton);
			if (mPlusClient != null) {
				mPlusClient.disconnect();
			}
			// Clearing the field makes onResumed skip the button from now on.
			mPlusOneSmallButton = null;
		}
	});
		
		return 0;
	}
	
	/**
	 * initWrapper
	 */
	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "init";
		}

		@Override
		public int invoke( LuaState L ) {
			return init(L);
		}
	}
		
	
	/**
	 * removeButtonWrapper
	 */
	private class removeButtonWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			// Name the Lua side calls; it must match the script.
			return "removeButton";
		}

		@Override
		public int invoke( LuaState L ) {
			return removeButton(L);
		}
	}
	}
