package sounds.robin.com.soundsfw3;

import com.google.android.gms.ads.MobileAds;
import com.squareup.picasso.Picasso;

import java.util.Arrays;

import u5.p_2;

import androidx.multidex.MultiDexApplication;

public class ApplicationController extends MultiDexApplication {
    @Override
    public void onCreate() {
        super.onCreate();

        MobileAds.b(new p_2.a_2()
                .b(Arrays.asList(new String[0]))
                .a());
        MobileAds.a(this);
        Picasso.setSingletonInstance(new Picasso.Builder(getApplicationContext()).build());
    }
}
