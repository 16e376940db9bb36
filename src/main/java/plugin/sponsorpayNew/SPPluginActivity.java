/*
 * Shows the offer wall for the Lua showOfferWall call, then hands its result and request codes to
 * the Lua listener through LuaLoader and closes. The listener key and dispatcher are static
 * LuaLoader fields, so showOfferWall must run before any result arrives.
 */
package plugin.sponsorpayNew;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;

public class SPPluginActivity extends Activity{

    private LuaLoader luaLoader;

    public SPPluginActivity()
    {
        // Throws when no Corona activity exists.
        luaLoader = new LuaLoader();
    }

    @Override
     public void onCreate(Bundle savedInstanceState) {
         super.onCreate(savedInstanceState);
         System.out.println("Activity OnCreate Called");
         // A recreated activity keeps waiting for the offer wall that it already started.
         if (savedInstanceState != null) {
             return;
         }
         Bundle bundle = getIntent().getExtras();
         String currency = bundle.getString("currency");

         Intent intent = SponsorPayPublisher.getIntentForOfferWallActivity(getApplicationContext(),false,currency,null);
         // 3214 returns as requestCode in the Lua event.
         startActivityForResult(intent,3214);


     }


     @Override
     public void onActivityResult(int requestcode, int resultcode, Intent intent) {
         System.out.println("onActivityResult Called");
         System.out.println("resultCode: " + resultcode + " requestCode: " + requestcode);
         // Passing 0.0 makes the event's deltaCoins 0.
         luaLoader.CallLuaFunction(resultcode,requestcode,0.0);


         finish();
     }

      @Override
     protected void onSaveInstanceState(Bundle outState) {
         super.onSaveInstanceState(outState);
     }
}
