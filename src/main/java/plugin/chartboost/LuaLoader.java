package plugin.chartboost;

import android.content.Context;

import com.ansca.corona.CoronaActivity;
import com.ansca.corona.CoronaEnvironment;
import com.ansca.corona.CoronaRuntime;
import com.ansca.corona.CoronaRuntimeListener;
import com.ansca.corona.CoronaRuntimeTask;
import com.ansca.corona.CoronaRuntimeTaskDispatcher;
import com.chartboost.sdk.Chartboost;
import com.chartboost.sdk.ChartboostDelegate;
import com.naef.jnlua.JavaFunction;
import com.naef.jnlua.LuaState;
import com.naef.jnlua.NamedJavaFunction;

/**
 * Corona plugin that exposes init, show, cache, memoryPrint and hide to Lua, and forwards
 * Chartboost delegate callbacks to the Lua listener passed to init.
 */
public class LuaLoader implements JavaFunction, CoronaRuntimeListener {
	
	Chartboost cb; 
	private CoronaActivity fParentActivity;
	private	static final String EVENT_NAME = "PluginChartboostevent";
	CoronaRuntimeTaskDispatcher dispatcher;
	/**
	 * Registry reference to the Lua listener. It stays 0 until init runs, and CallLuaFunction
	 * reads it.
	 */
	int luaFunctionReferenceKey;
	
	/**
	 * Written by cache() on the UI thread and by didCacheInterstitial. Sent to Lua as the event's
	 * "status" field.
	 */
	boolean interstitialCached = false;
	/**
	 * Starts true. didFailToLoadInterstitial sets it false and didCacheInterstitial true again.
	 */
	boolean adLoaded = true;
	/**
	 * Read by shouldDisplayInterstitial. show() sets it true and hide() sets it false.
	 */
	boolean displayAd = true;
	Context context;
	
	/**
	 * Constructs a new Lua library that is bound to the current
	 * <code>CoronaActivity</code> instance.
	 */
	public LuaLoader () {
		CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		if (activity == null) {
			throw new IllegalArgumentException("Activity cannot be null.");
		}
		fParentActivity = activity;
		context = fParentActivity;
		CoronaEnvironment.addRuntimeListener(this);
	}
	@Override
	public int invoke (LuaState L) {
		System.out.println("lua Invoke called");

		NamedJavaFunction[] luaFunctions = new NamedJavaFunction[] {
				new InitWrapper(),
				new ShowWrapper(),
				new CacheWrapper(),
				new MemoryWrapper(),
				new HideWrapper()
				
		};

		// Argument 1 of the loader is the library name that require() registers the functions
		// under.
		String libName = L.toString( 1 );
		L.register(libName, luaFunctions);

		// Returning 1 indicates that the Lua require() function will return the above Lua library
		return 1;
	}
	
	@Override
	public void onLoaded(CoronaRuntime runtime) {

	}
	@Override
	public void onStarted(CoronaRuntime runtime) {

	}
	@Override
	public void onSuspended(CoronaRuntime runtime) {

	}
	@Override
	public void onResumed(CoronaRuntime runtime) {

	}
	@Override
	public void onExiting(CoronaRuntime runtime) {
		// Ends the whole app process when the Corona runtime exits.
		android.os.Process.killProcess(android.os.Process.myPid());
	}

	/**
	 * Lua arguments are 1 = app id, 2 = app signature, 3 = listener. The delegate is only handed
	 * to Chartboost here, so no events reach Lua before init.
	 */
	public int init(final LuaState L) {

		final int listener = 3;
		L.pushValue(listener);
		luaFunctionReferenceKey = L.ref( LuaState.REGISTRYINDEX );

		// Delegate callbacks may arrive off the Lua thread. The dispatcher queues each event task
		// to run on the Lua thread.
		dispatcher = new CoronaRuntimeTaskDispatcher(L);

		final String appId = L.toString(1);
		final String appSignature = L.toString(2);

		// Runs later on the UI thread, so cb is still null when init returns.
		fParentActivity.runOnUiThread(new Runnable() { 

			@Override 
			public void run() {

				//  Configure Chartboost
				// The following call sets up Chartboost 
				cb = Chartboost.sharedChartboost(); 
				// Order matters: onCreate, then onStart, then startSession.
				cb.onCreate(fParentActivity, appId, appSignature, chartBoostDelegate);
				cb.onStart(fParentActivity); 

				// Notify the beginning of a user session. 
				cb.startSession();
			}
		});
	  return 0;
	}
	public int show(final LuaState L) {

		final String location = L.toString(1);
		// Undoes an earlier hide() so that shouldDisplayInterstitial allows this ad.
		displayAd = true;
		System.out.println("lua show location "+location);
		fParentActivity.runOnUiThread(new Runnable() { 
			@Override 
			public void run() {

				System.out.println("displayAd 1"+displayAd);
				cb.showInterstitial(location);
			}
		});

		return 0;
	}
	
	/**
	 * Only clears the flag that later shouldDisplayInterstitial calls return. It takes no Lua
	 * arguments.
	 */
	public int hide() {

		displayAd = false;
		return 0;
	}
	
	/**
	 * Only asks Chartboost whether the location is already cached and records the answer; it does
	 * not request an ad. Nothing is returned to Lua, so the result shows up only in the "status"
	 * field of later events.
	 */
	public int cache(final LuaState L){

		final String location = L.toString(1);
		System.out.println("lua cache location "+location);
		fParentActivity.runOnUiThread(new Runnable() { 
			@Override 
			public void run() {

				// cb is null until init's UI-thread setup has run. In that case interstitialCached
				// keeps its previous value.
				if(cb != null)
				{
					if(cb.hasCachedInterstitial(location))
					{
						interstitialCached = true;
					}
					else
					{
						interstitialCached = false;
					}
				}
			}
		});

		return 0;
	}
	
	/*****************
	 * Chartboost Delegate
	 */
	private ChartboostDelegate chartBoostDelegate = new ChartboostDelegate()
	{
		/*
		 * shouldDisplayInterstitial(String location)
		 * 
		 * Controls whether an interstitial may be displayed;
		 * follows the displayAd flag set by show() and hide()
		 */
		public boolean shouldDisplayInterstitial(String location) 
		{
			System.out.println("shouldDisplayInterstitial called");
			System.out.println("displayAd 2"+displayAd);

			return displayAd;
		}
		
		/*
		 * shouldRequestInterstitial(String location)
		 * 
		 * Controls whether an interstitial may be requested; always allowed
		 */
		public boolean shouldRequestInterstitial(String location) 
		{
			System.out.println("shouldRequestInterstitial called");
			
			return true;
		}
		
		/*
		 * didCacheInterstitial(String location)
		 * 
		 * Passes in the location name that has successfully been cached
		 */
		public void didCacheInterstitial(String location) 
		{
			System.out.println("didCacheInterstitial called");
			interstitialCached = true;
			adLoaded = true;
			// The "cache" event is the only one that carries the location; the other phases send
			// an empty string.
			CallLuaFunction("cache" ,location );
		}
		
		/*
		 * didFailToLoadInterstitial(String location)
		 * 
		 * This is called when an interstitial has failed to load
		 */
		public void didFailToLoadInterstitial(String location) 
		{
			System.out.println("didFailToLoadInterstitial called");
			// Later events report adLoaded = false until an interstitial is cached again.
			adLoaded = false;
			CallLuaFunction("fail" ,"" );
		}
		
		/*
		 * didDismissInterstitial(String location)
		 * 
		 * This is called when an interstitial is dismissed
		 */
		public void didDismissInterstitial(String location) 
		{
			System.out.println("didDismissInterstitial called");
		}
		
		/*
		 * didCloseInterstitial(String location)
		 * 
		 * This is called when an interstitial has been closed
		 */
		public void didCloseInterstitial(String location) 
		{
			System.out.println("didCloseInterstitial called");
			CallLuaFunction("close" ,"" );
		}
		
		/*
		 * didClickInterstitial(String location)
		 * 
		 * This is called when an interstitial has been clicked
		 */
		public void didClickInterstitial(String location) 
		{
			System.out.println("didClickInterstitial called");
			CallLuaFunction("click" ,"" );
		}
		
		/*
		 * didShowInterstitial(String location)
		 * 
		 * This is called when an interstitial has been successfully shown
		 */
		public void didShowInterstitial(String location) 
		{
			System.out.println("didShowInterstitial called");
		}
		
		
		
		/*
		 * shouldDisplayLoadingViewForMoreApps()
		 * 
		 * Lets Chartboost display its loading view for "more apps"
		 */
		public boolean shouldDisplayLoadingViewForMoreApps() 
		{
			System.out.println("shouldDisplayLoadingViewForMoreApps called");
			return true;
		}
		
		/*
		 * shouldRequestMoreApps()
		 * 
		 * Lets "more apps" be requested
		 */
		public boolean shouldRequestMoreApps() 
		{
			System.out.println("shouldRequestMoreApps called");
			return true;
		}

		/*
		 * shouldDisplayMoreApps()
		 * 
		 * Lets "more apps" be displayed
		 */
		public boolean shouldDisplayMoreApps() 
		{
			System.out.println("shouldDisplayMoreApps called");
			return true;
		}
		
		/*
		 * didFailToLoadMoreApps()
		 * 
		 * This is called when "more apps" fails to load
		 */
		public void didFailToLoadMoreApps() 
		{
			System.out.println("didFailToLoadMoreApps called");
			// Uses the same "fail" phase as an interstitial failure, so Lua cannot tell the two
			// apart by phase. adLoaded is left unchanged.
			CallLuaFunction("fail" ,"" );
		}
		
		/*
		 * didCacheMoreApps()
		 * 
		 * This is called when "more apps" has been cached successfully
		 */
		public void didCacheMoreApps() 
		{
			System.out.println("didCacheMoreApps called");
		}
		
		/*
		 * didDismissMoreApps()
		 * 
		 * This is called when "more apps" is dismissed
		 */
		public void didDismissMoreApps() 
		{
			System.out.println("didDismissMoreApps called");
		}
		
		/*
		 * didCloseMoreApps()
		 * 
		 * This is called when "more apps" is closed
		 */
		public void didCloseMoreApps() 
		{
			System.out.println("didCloseMoreApps called");
		}
		
		/*
		 * didClickMoreApps()
		 * 
		 * This is called when "more apps" is clicked
		 */
		public void didClickMoreApps() 
		{
			System.out.println("didClickMoreApps called");
		}
		
		/*
		 * didShowMoreApps()
		 * 
		 * This is called when "more apps" has been displayed successfully
		 */
		public void didShowMoreApps() 
		{
			System.out.println("didShowMoreApps called");
		}
		
		
		
		/*
		 * shouldRequestInterstitialsInFirstSession()
		 * 
		 * Lets interstitials be cached in the first session of the app
		 */
		public boolean shouldRequestInterstitialsInFirstSession() 
		{
			System.out.println("shouldRequestInterstitialsInFirstSession called");
			return true;
		}

	/*
	 * END Chartboost Delegate methods
	 */
	};
	
	
	/**
	 * Prints the heap in use in bytes, for example total 33554432 minus free 12582912 gives
	 * 20971520. Nothing is returned to Lua.
	 */
	public int memoryPrint(final LuaState L){

		System.out.println("Memor Print");
		Runtime info = Runtime.getRuntime();

		long freeSize = info.freeMemory();
		long totalSize = info.totalMemory();

		long usedSize = totalSize - freeSize;
		System.out.println("usedSize: "+usedSize);
		
		return 0;
	}
	
	
	/*
	 * initWrapper
	 */
	private class InitWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			// Name the Lua side calls; it must match the script.
			return "init";
		}

		@Override
		public int invoke( LuaState L ) {
			return init(L);
		}
	}
	
	
	/*
	 * ShowWrapper
	 */
	private class ShowWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "show";
		}

		@Override
		public int invoke( LuaState L ) {
			return show(L);
		}
	}
	
	/*
	 * CacheWrapper
	 */
	private class CacheWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "cache";
		}

		@Override
		public int invoke( LuaState L ) {
			return cache(L);
		}
	}
	
	
	/*
	 * memoryWrapper
	 */
	private class MemoryWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "memoryPrint";
		}

		@Override
		public int invoke( LuaState L ) {
			return memoryPrint(L);
		}
	}
	
	
	/*
	 * HideWrapper
	 */
	private class HideWrapper implements NamedJavaFunction {

		@Override
		public String getName() {
			return "hide";
		}

		@Override
		public int invoke( LuaState L ) {
			return hide();
		}
	}
	

	/**
	 * Sends an event with the given phase and location to the Lua listener passed to init().
	 */
	
	private void CallLuaFunction(final String phase, final String locationToReturn) {
		  // Events go first to the UI thread, then through the dispatcher to the Lua thread.
		  CoronaActivity activity = CoronaEnvironment.getCoronaActivity();
		    Runnable runnableActivity = new Runnable() {
		      public void run() {
		          CoronaRuntimeTask task = new CoronaRuntimeTask() {
		              public void executeUsing(CoronaRuntime runtime) {
		                  try {
		                      // Lua errors must be handled within this function.

		                       // Fetch the Lua state.
		                      LuaState L = runtime.getLuaState();

		                       // Push the listener function and a new event table to pass to it.
		                      L.rawGet( LuaState.REGISTRYINDEX, luaFunctionReferenceKey );
		                      // The 1 is only a size hint; the table receives five fields.
		                      L.newTable( 0, 1 );
		                      // The absolute index stays valid while values are pushed and set
		                      // below.
		                      final int luaTableStackIndex = L.getTop();

		                      // Populate the Lua table to be passed into the listener callback function.
		                      L.pushString( EVENT_NAME ); // name of the event
		                      L.setField( luaTableStackIndex, "name" );

		                      L.pushString( phase );
		                      L.setField( luaTableStackIndex, "phase" );
		                      
		                      // adLoaded and interstitialCached are read when the task runs, not
		                      // when the callback fired. phase and location are captured at call
		                      // time.
		                      L.pushBoolean( adLoaded);
		                      L.setField( luaTableStackIndex, "adLoaded" );
		                      
		                      L.pushBoolean( interstitialCached); // "status"
		                      L.setField( luaTableStackIndex, "status" );
		                      
		                      L.pushString( locationToReturn );
		                      L.setField( luaTableStackIndex, "locationToReturn" );

		                       // Execute the specified Lua listener callback function.
		                      final int numArguments = 1;
		                      final int numReturnValues = 0;
		                      // Pops the listener and the event table; the listener receives the
		                      // table as its single argument.
		                      L.call( numArguments, numReturnValues );
		                  }
		                  catch ( Exception ex ) {
		                      // Lua errors are printed and swallowed here so they do not propagate
		                      // into the Corona runtime.
		                      ex.printStackTrace();
		                  }
		              }
		          };

		          // Notify the Lua run-time system to execute this task.
		          dispatcher.send( task );
		      }
		    };
		    activity.runOnUiThread(runnableActivity);
		}


}
