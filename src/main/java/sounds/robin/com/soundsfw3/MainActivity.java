package sounds.robin.com.soundsfw3;

import adapters.SoundsPagerAdapter;

import ads.AdManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.b_2;
import androidx.fragment.app.f0_2;
import androidx.viewpager2.widget.ViewPager2;

import cc.a_2;
import cc.l_2;

import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.d_2;
import com.google.android.material.tabs.e_2;
import com.google.android.play.core.review.ReviewInfo;
import com.robinvanrodeman.sheep.R;

import dc.n_2;
import dc.o_2;

import fragments.AboutFragment;
import fragments.SoundsFragment;

import frequency.AdCounter;
import frequency.AdFrequencyPolicy;

import pb.g_2;
import pb.h_2;
import pb.x_2;

import sounds.robin.com.soundsfw3.views.SoundTabLayout;

public final class MainActivity extends androidx.appcompat.app.c_2 {
    private final AdCounter adCounter;
    private final g_2 adBanner;
    private final g_2 coordinatorLayout;
    private SoundsPagerAdapter pagerAdapter;
    private e6.a_2 interstitialAd;
    private boolean isAdPending;
    private final String logTag;
    private DialogInterface.OnClickListener settingsListener;
    private DialogInterface.OnClickListener externalStorageListener;
    private final g_2 tabLayout;
    public static final MainActivity.Companion companion = new MainActivity.Companion(null);
    private final g_2 viewPager;
    public static final int MAX_ITEMS = 8;

    private static final void requestStoragePermission(MainActivity activity, DialogInterface dialog, int which) {
        n_2.e(activity, "this$0");
        b_2.q(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    public MainActivity() {
        g_2 tabLayout1 = h_2.a(new SoundTabsGetter());
        tabLayout = tabLayout1;
        g_2 viewPager1 = h_2.a(new ViewPagerGetter());
        viewPager = viewPager1;
        g_2 adBanner1 = h_2.a(new BannerGetter());
        adBanner = adBanner1;
        g_2 coordinatorLayout1 = h_2.a(new CoordinatorGetter());
        coordinatorLayout = coordinatorLayout1;
        adCounter = new AdCounter();
        logTag = "MainActivity";
    }

    public final boolean isAdPendingFlag() {
        return this.isAdPending;
    }

    private final AdManagerAdView getBanner() {
        Object value = adBanner.getValue();
        n_2.d(value, "getValue(...)");
        return (AdManagerAdView) value;
    }

    private final CoordinatorLayout getCoordinatorLayout() {
        Object value = coordinatorLayout.getValue();
        n_2.d(value, "getValue(...)");
        return (CoordinatorLayout) value;
    }

    private final SoundTabLayout getTabLayout() {
        Object value = tabLayout.getValue();
        n_2.d(value, "getValue(...)");
        return (SoundTabLayout) value;
    }

    private final ViewPager2 getViewPager() {
        Object value = viewPager.getValue();
        n_2.d(value, "getValue(...)");
        return (ViewPager2) value;
    }

    private final void hideMoreSoundsButton() {
        findViewById(R.id.lin_more_sounds).setVisibility(8);
    }

    private final void setupContentView() {
        setContentView(R.layout.activity_main);
        if (findViewById(R.id.tabs) == null) {
            showFragments();
        } else {
            setupViewPager();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 2 && settingsListener != null) {
            DialogInterface.OnClickListener onClickListener = settingsListener;
            onClickListener.onClick(null, 0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        n_2.e(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);

        setupContentView();
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AdManager.companion.getInstance(this).registerLaunch();
        setupContentView();
        if (AdFrequencyPolicy.companion.shouldShow((int) adCounter.getCount())) {
            loadInterstitial(new InterstitialLoadLogger(), new InterstitialFailLogger());
        }

        Bundle bundle = getIntent().getExtras();
        handlePromoIntent(bundle);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        n_2.e(permissions, "permissions");
        n_2.e(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        boolean granted = true;
        for (int res : grantResults) {
            granted = granted && (res == 0);
        }

        if (granted && externalStorageListener != null) {
            DialogInterface.OnClickListener onClickListener = externalStorageListener;
            onClickListener.onClick(null, 0);
        }
    }

    protected void onResume() {
        super.onResume();
        isAdPending = false;
        AdManager.AdManagerCompanion adManagerCompanion = AdManager.companion;
        Context applicationContext = getApplicationContext();
        n_2.d(applicationContext, "getApplicationContext(...)");
        if (adManagerCompanion.getInstance(applicationContext).shouldAskForRating()) {
            getBanner().setVisibility(8);
            showRatingSnackbar();
            return;
        }
        Context applicationContext2 = getApplicationContext();
        n_2.d(applicationContext2, "getApplicationContext(...)");
        if (adManagerCompanion.getInstance(applicationContext2).shouldShowBanner()) {
            getBanner().setVisibility(0);
            v5.a_2 adRequest = new v5.a_2.a_3().c();
            getBanner().e(adRequest);
            Log.d(logTag, "trying to load banner");
        } else {
            getBanner().setVisibility(8);
        }
    }

    private final void loadInterstitial(l_2 onLoaded, a_2 onFailed) {
        AdManager.AdManagerCompanion adManagerCompanion = AdManager.companion;
        Context applicationContext = getApplicationContext();
        n_2.d(applicationContext, "getApplicationContext(...)");
        if (!(adManagerCompanion.getInstance(applicationContext).shouldShowInterstitial())) {
            return;
        }
        u5.f_2 adRequest = new u5.f_2.a_2().c();
        n_2.d(adRequest, "build(...)");
        e6.a_2.b(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new e6.b_2() {
            @Override
            public void b(Object loadedAd) {
                onAdLoaded((e6.a_2) loadedAd);
            }

            public void onAdLoaded(e6.a_2 ad) {
                n_2.e(ad, "ad");
                super.b(ad);
                interstitialAd = ad;
                onLoaded.b(ad);
            }

            @Override
            public void a(u5.l_2 error) {
                n_2.e(error, "p0");
                super.a(error);
                onFailed.p();
            }
        });
    }

    private final void setupViewPager() {
        setupTabsAndPager();
    }

    private final void showFragments() {
        T().o().n(R.id.fragment_holder_sounds, new SoundsFragment())
                .n(R.id.fragment_holder_about, new AboutFragment()).g();
        hideMoreSoundsButton();
    }

    private final void setupTabsAndPager() {
        f0_2 supportFragmentManager = T();
        n_2.d(supportFragmentManager, "getSupportFragmentManager(...)");
        androidx.lifecycle.g_2 lifecycle = v();
        n_2.d(lifecycle, "<get-lifecycle>(...)");
        pagerAdapter = new SoundsPagerAdapter(supportFragmentManager, lifecycle);
        getViewPager().setAdapter(pagerAdapter);
        new e_2(getTabLayout(), getViewPager(), (tab, position) -> setTabTitle(this, tab, position)).a();
        getTabLayout().h(new d_2.c_2() {
            public void a(d_2.e_2 tab) {
                n_2.e(tab, "tab");
            }

            public void b(d_2.e_2 tab) {
                n_2.e(tab, "tab");
                showInterstitialAd(true);
            }

            public void c(d_2.e_2 tab) {
                n_2.e(tab, "tab");
            }
        });

        ViewPager2.i_2 pageChangeCallback = new ViewPager2.i_2() {
            public void c(int position) {
                if (getViewPager().getCurrentItem() == position)
                    return;
                if (position > 0) {
                    showInterstitialAd(true);
                }
            }
        };
        getViewPager().g(pageChangeCallback);
    }

    private static final void setTabTitle(MainActivity activity, d_2.e_2 tab, int position) {
        n_2.e(activity, "this$0");
        n_2.e(tab, "tab");
        tab.n(activity.getString(position == 0 ? R.string.drawer_item_sounds : R.string.drawer_item_about));
    }

    private final void requestReview() {
        launchReviewFlow();
    }

    private final void launchReviewFlow() {
        q8.b_2 manager = com.google.android.play.core.review.a_2.a(getApplicationContext());
        n_2.d(manager, "create(...)");
        t8.e_2 request = manager.b();
        n_2.d(request, "requestReviewFlow(...)");
        request.c(e -> onReviewFailed(this, e));
        l_2 onReviewComplete = reviewInfo -> {
            manager.a(this, (ReviewInfo) reviewInfo);
            return x_2.a;
        };
        request.e(reviewInfo -> invokeReviewCallback(onReviewComplete, reviewInfo));
    }

    private static final void onReviewFailed(MainActivity activity, Exception e) {
        n_2.e(activity, "this$0");
        e.printStackTrace();
        activity.openStorePage();
    }

    private static final void invokeReviewCallback(l_2 callback, Object p0) {
        n_2.e(callback, "$tmp0");
        callback.b(p0);
    }

    private final void showRatingSnackbar() {
        final Snackbar snackbar = Snackbar.l0(getCoordinatorLayout(), getString(R.string.rating_description), -2);
        n_2.d(snackbar, "make(...)");
        snackbar.n0(getString(R.string.rating_description_action),
                view -> onRatingClicked(this, snackbar, view));
        snackbar.V();
    }

    private static final void onRatingClicked(MainActivity activity, Snackbar snackbar, View view) {
        n_2.e(activity, "this$0");
        n_2.e(snackbar, "$snackbar");
        activity.requestReview();
        snackbar.x();
        return;
    }

    private final void openStorePage() {
        String appPackageName = getPackageName();
        try {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e2) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    private final void handlePromoIntent(Bundle extras) {
        String promoUrl;
        if (extras == null)
            return;

        boolean isPromoExtraAvailable = extras.containsKey("app_promo_url");
        if (!isPromoExtraAvailable)
            return;

        promoUrl = extras.getString("app_promo_url");
        Intent promoIntent = new Intent("android.intent.action.VIEW", Uri.parse(promoUrl));
        try {
            extras = getIntent().getExtras();
            n_2.b(extras);
            extras.remove("app_promo_url");
            startActivity(promoIntent);
        } catch (Exception e2) {
            return;
        }
    }

    public final void showInterstitialAd(boolean pendAd) {
        if (interstitialAd == null && pendAd) {
            loadInterstitial(new InterstitialShower(), NoOpCallback.INSTANCE);
        }

        if (interstitialAd != null) {
            e6.a_2 ad = interstitialAd;
            n_2.b(ad);
            ad.e(this);
        }
    }

    public final void shareApp() {
        try {
            Intent shareIntent = new Intent("android.intent.action.SEND");
            shareIntent.setType("text/plain");
            shareIntent.putExtra("android.intent.extra.SUBJECT", getString(R.string.app_name));
            shareIntent.putExtra("android.intent.extra.TEXT", "Sent with " + getString(R.string.app_name) + ", you can download it at https://play.google.com/store/apps/details?id=" + getPackageName());
            startActivity(Intent.createChooser(shareIntent, getString(R.string.share)));
        } catch (Exception e) {
        }
    }

    public final void requestSettingsPermission(DialogInterface.OnClickListener listener) {
        n_2.e(listener, "listener");
        settingsListener = listener;

        boolean hasGrantedPermission = true;
        if (androidx.core.content.a_2.a(this, "android.permission.WRITE_SETTINGS") == 0) {
            hasGrantedPermission = true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            hasGrantedPermission = Settings.System.canWrite(this);
        } else {
            hasGrantedPermission = androidx.core.content.a_2.a(this, "android.permission.WRITE_SETTINGS") == 0;
        }

        if (hasGrantedPermission) {
            listener.onClick(null, 0);
            return;
        }

        if (Build.VERSION.SDK_INT >= 23) {
            Intent changeSettingsIntent = new Intent("android.settings.action.MANAGE_WRITE_SETTINGS");
            changeSettingsIntent.setData(Uri.parse("package:" + getPackageName()));
            startActivityForResult(changeSettingsIntent, 2);
        } else {
            b_2.q(this, new String[]{"android.permission.WRITE_SETTINGS"}, 2);
        }
    }

    public final void requestStoragePermissionOrRun(DialogInterface.OnClickListener onClickListener) {
        n_2.e(onClickListener, "listener");
        externalStorageListener = onClickListener;

        if (androidx.core.content.a_2.a(this, "android.permission.WRITE_EXTERNAL_STORAGE") == 0 || Build.VERSION.SDK_INT > 28) {
            onClickListener.onClick(null, 0);
            return;
        }

        new androidx.appcompat.app.b_2.a_2(this)
                .j(R.string.permission_external_title)
                .f(R.string.permission_external_body)
                .h(android.R.string.ok, (dialog, id) -> requestStoragePermission(this, dialog, id))
                .l();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(dc.g_2 marker) {
            this();
        }
    }

    final class SoundTabsGetter extends o_2 implements a_2 {
        SoundTabsGetter() {
            super(0);
        }

        public final SoundTabLayout p() {
            return (SoundTabLayout) findViewById(R.id.tabs);
        }
    }

    final class ViewPagerGetter extends o_2 implements a_2 {
        ViewPagerGetter() {
            super(0);
        }

        public final ViewPager2 p() {
            return (ViewPager2) findViewById(R.id.viewpager);
        }
    }

    final class BannerGetter extends o_2 implements a_2 {
        BannerGetter() {
            super(0);
        }

        public final AdManagerAdView p() {
            return (AdManagerAdView) findViewById(R.id.banner);
        }
    }

    final class CoordinatorGetter extends o_2 implements a_2 {
        CoordinatorGetter() {
            super(0);
        }

        public final CoordinatorLayout p() {
            return (CoordinatorLayout) findViewById(R.id.coordinator);
        }
    }

    final class InterstitialShower extends o_2 implements l_2 {
        InterstitialShower() {
            super(1);
        }

        public final void showAdIfNeeded(e6.a_2 it) {
            n_2.e(it, "it");
            e6.a_2 loadedAd = interstitialAd;
            if (loadedAd != null) {
                loadedAd.e(MainActivity.this);
            }
        }

        public Object b(Object p1) {
            showAdIfNeeded((e6.a_2) p1);
            return x_2.a;
        }
    }

    final class InterstitialLoadLogger extends o_2 implements l_2 {
        InterstitialLoadLogger() {
            super(1);
        }

        public final void logAdLoaded(e6.a_2 it) {
            n_2.e(it, "it");
            Log.d(logTag, "Loaded interstitial");
        }

        public Object b(Object p1) {
            logAdLoaded((e6.a_2) p1);
            return x_2.a;
        }
    }

    final class InterstitialFailLogger extends o_2 implements a_2 {
        InterstitialFailLogger() {
            super(0);
        }

        public final void logAdFailed() {
            Log.d(logTag, "Failed to load interstitial");
        }

        public Object p() {
            logAdFailed();
            return x_2.a;
        }
    }
}
