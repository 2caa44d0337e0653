/*
 * Sets up process-wide services at application start: the mobile ads request configuration with an
 * empty test-device list, then ads initialization, then one shared Picasso image loader.
 */
package sounds.robin.com.soundsfw3;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import com.google.android.gms.ads.RequestConfiguration;

import androidx.multidex.MultiDexApplication;

public class ApplicationController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.setRequestConfiguration(new RequestConfiguration.Builder()
                .setTestDeviceIds(Arrays.asList(new String[0]))
                .build());
        MobileAds.initialize(this);
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).build());
    }
}
