package plugin.sponsorpayNew;

import android.content.Intent;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaLua;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;
import com.sponsorpay.sdk.android.SponsorPay;
import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.currency.VirtualCurrencyConnector;

// This corresponds to the name of the Lua require() function.
@SuppressWarnings("unused")
public class LuaLoader implements JavaFunction, CoronaRuntimeListener
{
	private int fListener;
	private static final String EVENT_NAME = "pluginsponsorpayNewevent";
	/**
	 * Static so every LuaLoader instance, including the one SPPluginActivity creates, reaches the
	 * listener stored by the latest showOfferWall or requestNewCoins("1") call. Each such call
	 * overwrites the key.
	 */
	static int luaFunctionReferenceKey;
	/**
	 * Bound to the Lua state of the latest showOfferWall or requestNewCoins call. CallLuaFunction
	 * needs it set before any event is delivered.
	 */
	static CoronaRuntimeTaskDispatcher dispatcher;
	
	/**
	 * Requires a live Corona activity and throws IllegalArgumentException otherwise. This also
	 * applies when SPPluginActivity constructs one.
	 */
	public LuaLoader()
	{
		CoronaActivity coronaActivity = CoronaEnvironment.getCoronaActivity();
		if (null == coronaActivity) {
		throw new IllegalArgumentException("Activity cannot be null.");
		}


		//`fListener` represents the Lua listener function that will be called for this plugin.
		// Set it to `CoronaLua.REFNIL` to indicate that no listener function exists yet.
		

		fListener = CoronaLua.REFNIL;
		CoronaEnvironment.addRuntimeListener(this);
	}


	@Override
	public int invoke(LuaState L)
	{
		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {  
			new StartWrapper(), 
			new ShowOfferWallWrapper(),
			new RequestNewCoinsWrapper()
		};
		// Registers the functions under the module name that require() passes as argument 1,
		// leaving the library table on the stack.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library.
		return 1;
	}

	// This method will be called once the Corona runtime has finished loading.
	@Override
	public void onLoaded(CoronaRuntime runtime)
	{
		// Note that this method will not be called the first time a Corona activity starts up.
		// This is because this listener cannot be added to the CoronaEnvironment until after
		// this plugin has been required-in by Lua, which occurs after the onLoaded() event.
		// However, this method will be called when a 2nd Corona activity has been created.
	}

	// This method will be called when the Corona runtime first starts, after the plugin is set up.
	@Override
	public void onStarted(CoronaRuntime runtime)
	{
	}

	// This method will be called when the Corona runtime is suspended.
	// This occurs when a Corona activity is sent to the background. The runtime will be null
	// if the 1st Corona activity was created but if has not been started yet.
	@Override
	public void onSuspended(CoronaRuntime runtime)
	{
	}

	// This method will be called when the Corona runtime is resumed.
	// This only occurs if a Corona Activity was suspended before, which sends the Activity to
	// the background. When a Corona activity is brought back from the background, this method
	// will be called, as well as any previously added onLoaded() listeners, since the Activity
	// was created again.
	@Override
	public void onResumed(CoronaRuntime runtime)
	{
	}

	// This method will be called just before the current Corona runtime terminates.
	// This occurs when the Corona activity is being destroyed. Use this opportunity to clean
	// up and release objects related to this plugin and the Lua runtime.
	@Override
	public void onExiting(CoronaRuntime runtime)
	{
		// Fetch the Lua state from the runtime.
		LuaState L = runtime.getLuaState();

		// Remove the Lua listener reference.
		CoronaLua.deleteRef( L, fListener );
		fListener = CoronaLua.REFNIL;
	}

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------

	// [Lua] library.function( argument )
	private class StartWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "start";
		}

		@Override
		public int invoke( LuaState L )
		{
			return start( L );
		}
	}

	// [Lua] library.function( argument )
	private class ShowOfferWallWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "showOfferWall";
		}

		@Override
		public int invoke( LuaState L )
		{
			return showOfferWall( L );
		}
	}

	// [Lua] library.function( argument )
	
	private class RequestNewCoinsWrapper implements NamedJavaFunction
	{
		@Override
		public String getName()
		{
			return "requestNewCoins";
		}

		@Override
		public int invoke( LuaState L )
		{
			return requestNewCoins( L );
		}
	}

	// ---------------------------------------------------------------------------
	// ---------------------------------------------------------------------------

	// [Lua] Function
	public int start( LuaState L )
	{
		// Lua arguments: (appId, securityToken).
		final String appId = L.toString(1);
		final String securityToken = L.toString(2);

		CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
		
		// The SDK is started on the UI thread, and the connector's toast notifications are turned
		// off right after start.
		currentActivity.runOnUiThread(new Runnable() 
		{
		   public void run() 
		   {
		      SponsorPay.start(appId,null,securityToken,CoronaEnvironment.getApplicationContext());
		      VirtualCurrencyConnector.shouldShowToastNotification(false);
		   }
		});

		return 0;
	}

	// [Lua] Function
	

	public int showOfferWall( LuaState L )
	{
		// Lua arguments: (currency, listener). The listener at index 2 is stored in the registry
		// so CallLuaFunction can fetch it after the offer wall closes.
		int listenerIndex = 2;

		// Push a copy of the original item back onto the top of the stack, so we can
		// create a reference to it that we can later use in the Java runnable interface.
		L.pushValue(listenerIndex);  // Note that this will push to the TOP of the stack, not the index passed in
		// Make a reference to it and get a key to it that we can later use to reference it
		luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);  // Pops the original element from the stack
		dispatcher = new CoronaRuntimeTaskDispatcher( L );

		final String currency = L.toString(1);

	
		CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
		
		// Opens SPPluginActivity, which launches the offer wall and reports its result to the
		// stored listener.
		currentActivity.runOnUiThread(new Runnable() 
		{
		   public void run() 
		   {
		   	 System.out.println("Here Show");
		   	 Intent SpIntent = new Intent(CoronaEnvironment.getCoronaActivity(),SPPluginActivity.class);
			  SpIntent.putExtra("currency",currency);
			  CoronaEnvironment.getCoronaActivity().startActivity(SpIntent);
		      
		   }
		});

		return 0;
	}

	// [Lua] Function
	
	public int requestNewCoins(LuaState L)
	{
		// Lua arguments: (flag, listener). Only the string "1" stores the listener at index 2; any
		// other flag reuses whatever an earlier call stored. Every call sets the dispatcher.
		final String flag = L.toString(1);
		dispatcher = new CoronaRuntimeTaskDispatcher( L );

		System.out.println("requestNewCoins Called flag" + flag);
	
		if(flag.equals("1")){
			System.out.println("In If Called");
			int listenerIndex = 2;

			
			L.pushValue(listenerIndex);  // Note that this will push to the TOP of the stack, not the index passed in
        // Make a reference to it and get a key to it that we can later use to reference it
	       	luaFunctionReferenceKey = L.ref(LuaState.REGISTRYINDEX);  // Pops the original element from the stack
		}
	
		CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
		
		// The currency request is issued from the UI thread, and its callbacks hand results to
		// CallLuaFunction.
		currentActivity.runOnUiThread(new Runnable() 
		{
		   public void run() 
		   {
		   	 System.out.println("Here requestNewCoins");
		   	// Add an SPCurrencyServerListener
			 
			SPCurrencyServerListener requestListener = new SPCurrencyServerListener() 
			{
			  
			    // This method is called when a currency delta is successfully received.
		
			    @Override
			    public void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse deltaOfCoinsResponse) 
			    {
			        // Get the result of the request
			        double deltaOfCoins = deltaOfCoinsResponse.getDeltaOfCoins();

			        System.out.println("onSPCurrencyDeltaReceived " + deltaOfCoins);
			        // Coin deltas are reported with resultCode and requestCode 0. The offer wall
			        // path instead sends the activity's codes with deltaCoins 0.
			        CallLuaFunction(0,0,deltaOfCoins);
			    }

			    // This method is called when the currency server returned an error for the request.

			    @Override
			    public void onSPCurrencyServerError(final CurrencyServerAbstractResponse response) 
			    {
			    	// Errors are only logged; the Lua listener is not called.
			    	System.out.println("onSPCurrencyServerError " + response.getErrorType() + response.getErrorCode() + response.getErrorMessage());
			    }

			};

			// Request the coin delta from the currency server

			SponsorPayPublisher.requestNewCoins(CoronaEnvironment.getApplicationContext(),requestListener);
		   }
		
		});
		
		return 0;
	}


	/**
	 * Sends an event table {name, resultCode, requestCode, deltaCoins} to the stored listener. Lua
	 * is touched only inside the task, which the dispatcher runs on the Corona runtime thread.
	 */
	void CallLuaFunction(final int resultCode,final int requestCode,final double deltaCoins) {
        CoronaActivity currentActivity = CoronaEnvironment.getCoronaActivity();
		
		currentActivity.runOnUiThread(new Runnable() 
		{
		   public void run() 
		   {
				CoronaRuntimeTask task = new CoronaRuntimeTask() {
					@Override
					public void executeUsing(CoronaRuntime runtime) {
						try {
							LuaState L = runtime.getLuaState();
							// The listener is pushed first so it sits below the event table for
							// call(1, 0).
							L.rawGet( LuaState.REGISTRYINDEX, luaFunctionReferenceKey );

							L.newTable( 0, 1 );
							int stackIndexOfTheTable = L.getTop();


							// Set the name field in the table at the top of stack
							L.pushString(EVENT_NAME);
							L.setField(stackIndexOfTheTable, "name");

							L.pushInteger(resultCode);
							L.setField(stackIndexOfTheTable,"resultCode");

							L.pushInteger(requestCode);
							L.setField(stackIndexOfTheTable,"requestCode");

							// Fractional deltas are truncated toward zero: 2.7 becomes 2, -1.5
							// becomes -1.
							L.pushInteger((int)deltaCoins);
							L.setField(stackIndexOfTheTable,"deltaCoins");

							// One argument, the event table; no results are kept.
							L.call( 1, 0 );


						} catch (Exception ex) {
							// A failing listener is only printed; the exception does not reach the
							// SDK callback or the activity.
							ex.printStackTrace();
						}
					}
				};
				// Hand the task to the Corona runtime to run the Lua listener
				dispatcher.send(task);
			}
		});
	}
	
}
