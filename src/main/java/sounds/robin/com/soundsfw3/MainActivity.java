/*
 * Hosts the main screen: its layout either has tabs over a ViewPager2 of sounds and about pages,
 * or two fixed fragment holders. It also drives banner and interstitial ads, a rating prompt,
 * sharing, and permission requests made by other code. Views are found lazily and the lazy holders
 * are rebuilt whenever the layout is inflated again on a configuration change. A loaded
 * interstitial waits in a field until a tab or page change shows it once. Permission requests keep
 * the caller's listener and run it when the grant arrives in onActivityResult or
 * onRequestPermissionsResult.
 */
package sounds.robin.com.soundsfw3;

import adapters.SoundsPagerAdapter;

import ads.AdManager;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.util.Log;
import android.view.View;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.fragment.app.FragmentManager;
import androidx.viewpager2.widget.ViewPager2;

import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.LoadAdError;
import com.google.android.gms.ads.admanager.AdManagerAdRequest;
import com.google.android.gms.ads.admanager.AdManagerAdView;
import com.google.android.gms.ads.interstitial.InterstitialAd;
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback;
import com.google.android.material.snackbar.Snackbar;
import com.google.android.material.tabs.TabLayout;
import com.google.android.material.tabs.TabLayoutMediator;
import com.google.android.play.core.review.ReviewInfo;
import com.robinvanrodeman.sheep.R;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Lambda;

import fragments.AboutFragment;
import fragments.SoundsFragment;

import frequency.AdCounter;
import frequency.AdFrequencyPolicy;

import kotlin.Lazy;
import kotlin.LazyKt;
import kotlin.Unit;

import sounds.robin.com.soundsfw3.views.SoundTabLayout;

public final class MainActivity extends androidx.appcompat.app.AppCompatActivity {
    /**
     * Its count is passed to AdFrequencyPolicy in onCreate to decide whether an interstitial is
     * preloaded at start.
     */
    private final AdCounter adCounter;
    /**
     * The Lazy view holders resolve through findViewById on first use; onConfigurationChanged
     * replaces them so they do not keep views from the discarded layout.
     */
    private Lazy adBanner;
    private Lazy coordinatorLayout;
    private SoundsPagerAdapter pagerAdapter;
    /**
     * Holds a loaded interstitial until it is shown; it is set to null right after showing, so
     * each loaded ad is shown at most once.
     */
    private InterstitialAd interstitialAd;
    /**
     * This class only clears this flag, on every resume, and exposes it through isAdPendingFlag.
     */
    private boolean isAdPending;
    private final String logTag;
    /**
     * Listeners saved by requestSettingsPermission and requestStoragePermissionOrRun, each invoked
     * with (null, 0) once its grant is confirmed.
     */
    private DialogInterface.OnClickListener settingsListener;
    private DialogInterface.OnClickListener externalStorageListener;
    private Lazy tabLayout;
    public static final MainActivity.Companion companion = new MainActivity.Companion(null);
    private Lazy viewPager;
    public static final int MAX_ITEMS = 8;

    /**
     * Positive-button handler of the storage dialog; request code 1 is the one
     * onRequestPermissionsResult checks.
     */
    private static final void requestStoragePermission(MainActivity activity, DialogInterface dialog, int which) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        ActivityCompat.requestPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"}, 1);
    }

    /**
     * Only lazy holders are made here, so no view is looked up before setContentView runs.
     */
    public MainActivity() {
        Lazy tabLayout1 = LazyKt.lazy(new SoundTabsGetter());
        tabLayout = tabLayout1;
        Lazy viewPager1 = LazyKt.lazy(new ViewPagerGetter());
        viewPager = viewPager1;
        Lazy adBanner1 = LazyKt.lazy(new BannerGetter());
        adBanner = adBanner1;
        Lazy coordinatorLayout1 = LazyKt.lazy(new CoordinatorGetter());
        coordinatorLayout = coordinatorLayout1;
        adCounter = new AdCounter();
        logTag = "MainActivity";
    }

    public final boolean isAdPendingFlag() {
        return this.isAdPending;
    }

    private final AdManagerAdView getBanner() {
        Object value = adBanner.getValue();
        // Throws if the current layout has no banner view, instead of passing null on.
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (AdManagerAdView) value;
    }

    private final CoordinatorLayout getCoordinatorLayout() {
        Object value = coordinatorLayout.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (CoordinatorLayout) value;
    }

    private final SoundTabLayout getTabLayout() {
        Object value = tabLayout.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (SoundTabLayout) value;
    }

    private final ViewPager2 getViewPager() {
        Object value = viewPager.getValue();
        Intrinsics.checkNotNullExpressionValue(value, "getValue(...)");
        return (ViewPager2) value;
    }

    private final void hideMoreSoundsButton() {
        // 8 is View.GONE, so the button also takes up no space.
        findViewById(R.id.lin_more_sounds).setVisibility(8);
    }

    private final void setupContentView() {
        setContentView(R.layout.activity_main);
        // A layout without a tabs view gets both fragments placed in their own holders; otherwise
        // the pages are shown in tabs.
        if (findViewById(R.id.tabs) == null) {
            showFragments();
        } else {
            setupViewPager();
        }
    }

    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 2 comes from the write-settings screen opened in requestSettingsPermission;
        // that screen returns no grant, so the permission is checked again here.
        if (requestCode == 2 && settingsListener != null && Settings.System.canWrite(this)) {
            DialogInterface.OnClickListener onClickListener = settingsListener;
            onClickListener.onClick(null, 0);
        }
    }

    public void onConfigurationChanged(Configuration newConfig) {
        Intrinsics.checkNotNullParameter(newConfig, "newConfig");
        super.onConfigurationChanged(newConfig);
        // Visibility is read from the old banner before the layout is inflated again, then applied
        // to the new banner, which needs a fresh ad request if visible since the new view holds no
        // ad.
        int bannerVisibility = getBanner().getVisibility();
        // New holders make the getters find views in the new layout rather than return cached old
        // ones.
        tabLayout = LazyKt.lazy(new SoundTabsGetter());
        viewPager = LazyKt.lazy(new ViewPagerGetter());
        adBanner = LazyKt.lazy(new BannerGetter());
        coordinatorLayout = LazyKt.lazy(new CoordinatorGetter());

        setupContentView();
        getBanner().setVisibility(bannerVisibility);
        if (bannerVisibility == View.VISIBLE) {
            getBanner().loadAd(new AdManagerAdRequest.Builder().build());
        }
    }

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records this launch with the shared AdManager before the layout is set up.
        AdManager.companion.getInstance(this).registerLaunch();
        setupContentView();
        // The counter value is narrowed to int for the policy; this preload only logs, so a loaded
        // ad waits in interstitialAd.
        if (AdFrequencyPolicy.companion.shouldShow((int) adCounter.getCount())) {
            loadInterstitial(new InterstitialLoadLogger(), new InterstitialFailLogger());
        }

        // A promo link passed in the launch extras is opened once; see handlePromoIntent.
        Bundle bundle = getIntent().getExtras();
        handlePromoIntent(bundle);
    }

    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        Intrinsics.checkNotNullParameter(permissions, "permissions");
        Intrinsics.checkNotNullParameter(grantResults, "grantResults");
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != 1) {
            return;
        }
        // Starts false for an empty result, as from a cancelled request, so the listener is not
        // run; every entry must be 0 (granted), e.g. [0, -1] gives false.
        boolean granted = grantResults.length > 0;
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
        // A pending ad is dropped whenever the screen comes back.
        isAdPending = false;
        AdManager.AdManagerCompanion adManagerCompanion = AdManager.companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        // The rating prompt takes priority: when it is due the banner is hidden and no banner ad
        // is requested on this resume.
        if (adManagerCompanion.getInstance(applicationContext).shouldAskForRating()) {
            getBanner().setVisibility(8);
            showRatingSnackbar();
            return;
        }
        Context applicationContext2 = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext2, "getApplicationContext(...)");
        // When allowed the banner is shown (0 is VISIBLE) and a fresh ad is requested on each
        // resume; otherwise it is hidden.
        if (adManagerCompanion.getInstance(applicationContext2).shouldShowBanner()) {
            getBanner().setVisibility(0);
            AdManagerAdRequest adRequest = new AdManagerAdRequest.Builder().build();
            getBanner().loadAd(adRequest);
            Log.d(logTag, "trying to load banner");
        } else {
            getBanner().setVisibility(8);
        }
    }

    /**
     * Does nothing, and neither callback runs, when AdManager disallows interstitials; otherwise
     * the ad loads asynchronously and its result arrives through one of the callbacks.
     */
    private final void loadInterstitial(Function1 onLoaded, Function0 onFailed) {
        AdManager.AdManagerCompanion adManagerCompanion = AdManager.companion;
        Context applicationContext = getApplicationContext();
        Intrinsics.checkNotNullExpressionValue(applicationContext, "getApplicationContext(...)");
        if (!(adManagerCompanion.getInstance(applicationContext).shouldShowInterstitial())) {
            return;
        }
        AdRequest adRequest = new AdRequest.Builder().build();
        Intrinsics.checkNotNullExpressionValue(adRequest, "build(...)");
        InterstitialAd.load(this, "ca-app-pub-0000000000000000/0000000000", adRequest, new InterstitialAdLoadCallback() {
            @Override
            public void onAdLoaded(InterstitialAd ad) {
                Intrinsics.checkNotNullParameter(ad, "ad");
                super.onAdLoaded(ad);
                // Stored before onLoaded runs so that InterstitialShower finds the ad in the
                // field.
                interstitialAd = ad;
                onLoaded.invoke(ad);
            }

            @Override
            public void onAdFailedToLoad(LoadAdError error) {
                Intrinsics.checkNotNullParameter(error, "p0");
                super.onAdFailedToLoad(error);
                // A failed load leaves interstitialAd unchanged.
                onFailed.invoke();
            }
        });
    }

    private final void setupViewPager() {
        setupTabsAndPager();
    }

    private final void showFragments() {
        // Both fragments are replaced in one transaction; this layout also hides the more-sounds
        // button.
        getSupportFragmentManager().beginTransaction().replace(R.id.fragment_holder_sounds, new SoundsFragment())
                .replace(R.id.fragment_holder_about, new AboutFragment()).commit();
        hideMoreSoundsButton();
    }

    private final void setupTabsAndPager() {
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        Intrinsics.checkNotNullExpressionValue(supportFragmentManager, "getSupportFragmentManager(...)");
        androidx.lifecycle.Lifecycle lifecycle = getLifecycle();
        Intrinsics.checkNotNullExpressionValue(lifecycle, "<get-lifecycle>(...)");
        // The adapter uses this activity's fragment manager and lifecycle, so the pages live as
        // fragments of this activity.
        pagerAdapter = new SoundsPagerAdapter(supportFragmentManager, lifecycle);
        getViewPager().setAdapter(pagerAdapter);
        // The mediator links tabs to pages; setTabTitle names each tab by its position.
        new TabLayoutMediator(getTabLayout(), getViewPager(), (tab, position) -> setTabTitle(this, tab, position)).attach();
        getTabLayout().addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            public void onTabReselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }

            public void onTabSelected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
                // Each tab selection asks for an interstitial, starting a load first if none is
                // held.
                showInterstitialAd(true);
            }

            public void onTabUnselected(TabLayout.Tab tab) {
                Intrinsics.checkNotNullParameter(tab, "tab");
            }
        });

        ViewPager2.OnPageChangeCallback pageChangeCallback = new ViewPager2.OnPageChangeCallback() {
            public void onPageSelected(int position) {
                if (getViewPager().getCurrentItem() == position)
                    return;
                if (position > 0) {
                    showInterstitialAd(true);
                }
            }
        };
        getViewPager().registerOnPageChangeCallback(pageChangeCallback);
    }

    private static final void setTabTitle(MainActivity activity, TabLayout.Tab tab, int position) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(tab, "tab");
        // Position 0 is the sounds tab; any other position gets the about title.
        tab.setText(activity.getString(position == 0 ? R.string.drawer_item_sounds : R.string.drawer_item_about));
    }

    private final void requestReview() {
        launchReviewFlow();
    }

    /**
     * Asks the Play review API for review info asynchronously; on success the in-app review flow
     * is launched with it, on failure the store page is opened instead.
     */
    private final void launchReviewFlow() {
        com.google.android.play.core.review.ReviewManager manager = com.google.android.play.core.review.ReviewManagerFactory.create(getApplicationContext());
        Intrinsics.checkNotNullExpressionValue(manager, "create(...)");
        com.google.android.gms.tasks.Task request = manager.requestReviewFlow();
        Intrinsics.checkNotNullExpressionValue(request, "requestReviewFlow(...)");
        request.addOnFailureListener(e -> onReviewFailed(this, e));
        Function1 onReviewComplete = reviewInfo -> {
            manager.launchReviewFlow(this, (ReviewInfo) reviewInfo);
            return Unit.INSTANCE;
        };
        request.addOnSuccessListener(reviewInfo -> invokeReviewCallback(onReviewComplete, reviewInfo));
    }

    private static final void onReviewFailed(MainActivity activity, Exception e) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        e.printStackTrace();
        // Falls back to the store listing so the user can still rate after the review request
        // fails.
        activity.openStorePage();
    }

    private static final void invokeReviewCallback(Function1 callback, Object reviewInfo) {
        Intrinsics.checkNotNullParameter(callback, "$tmp0");
        callback.invoke(reviewInfo);
    }

    private final void showRatingSnackbar() {
        // Indefinite length keeps the snackbar up until its action is tapped or it is dismissed.
        final Snackbar snackbar = Snackbar.make(getCoordinatorLayout(), getString(R.string.rating_description), Snackbar.LENGTH_INDEFINITE);
        Intrinsics.checkNotNullExpressionValue(snackbar, "make(...)");
        snackbar.setAction(getString(R.string.rating_description_action),
                view -> onRatingClicked(this, snackbar, view));
        snackbar.show();
    }

    private static final void onRatingClicked(MainActivity activity, Snackbar snackbar, View view) {
        Intrinsics.checkNotNullParameter(activity, "this$0");
        Intrinsics.checkNotNullParameter(snackbar, "$snackbar");
        // The review is requested before the snackbar is dismissed; dismissal does not wait for
        // the review result.
        activity.requestReview();
        snackbar.dismiss();
        return;
    }

    private final void openStorePage() {
        String appPackageName = getPackageName();
        try {
            // The market scheme opens a store app; if no activity handles it, the web listing for
            // the same package is opened instead.
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("market://details?id=" + appPackageName)));
        } catch (ActivityNotFoundException e2) {
            startActivity(new Intent("android.intent.action.VIEW", Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
        }
    }

    /**
     * Opens the URL in the app_promo_url extra with a VIEW intent, removing the extra from the
     * activity's intent first so a later call on this intent finds no link. Any exception, such as
     * no handler for the URL, is ignored.
     */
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
            Intrinsics.checkNotNull(extras);
            getIntent().removeExtra("app_promo_url");
            startActivity(promoIntent);
        } catch (Exception e2) {
            return;
        }
    }

    /**
     * With pendAd true and no ad held, starts a load whose success callback shows the ad as soon
     * as it arrives, and whose failure is ignored. An ad already held is shown at once and
     * cleared. Loading is asynchronous, so right after a new load starts the second check still
     * finds no ad.
     */
    public final void showInterstitialAd(boolean pendAd) {
        if (interstitialAd == null && pendAd) {
            loadInterstitial(new InterstitialShower(), NoOpCallback.INSTANCE);
        }

        if (interstitialAd != null) {
            InterstitialAd ad = interstitialAd;
            Intrinsics.checkNotNull(ad);
            ad.show(this);
            interstitialAd = null;
        }
    }

    /**
     * Opens a chooser to send the app name and a store link as plain text; any exception, such as
     * no app able to share, is swallowed.
     */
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

    /**
     * Runs the listener at once when writing system settings is allowed; otherwise, from API 23
     * on, opens the write-settings screen for this package with request code 2, handled in
     * onActivityResult.
     */
    public final void requestSettingsPermission(DialogInterface.OnClickListener listener) {
        Intrinsics.checkNotNullParameter(listener, "listener");
        settingsListener = listener;

        boolean hasGrantedPermission = true;
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED) {
            hasGrantedPermission = true;
        } else if (Build.VERSION.SDK_INT >= 23) {
            // From API 23 this grant is not a runtime permission, so canWrite reports whether
            // writing is allowed.
            hasGrantedPermission = Settings.System.canWrite(this);
        } else {
            hasGrantedPermission = androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_SETTINGS") == PackageManager.PERMISSION_GRANTED;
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
            ActivityCompat.requestPermissions(this, new String[]{"android.permission.WRITE_SETTINGS"}, 2);
        }
    }

    public final void requestStoragePermissionOrRun(DialogInterface.OnClickListener onClickListener) {
        Intrinsics.checkNotNullParameter(onClickListener, "listener");
        externalStorageListener = onClickListener;

        // Above API 28 the listener runs without asking; at or below it, only if storage write is
        // already granted.
        if (androidx.core.content.ContextCompat.checkSelfPermission(this, "android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED || Build.VERSION.SDK_INT > 28) {
            onClickListener.onClick(null, 0);
            return;
        }

        // Only the dialog's OK button sends the permission request; dismissing the dialog leaves
        // the stored listener unused.
        new androidx.appcompat.app.AlertDialog.Builder(this)
                .setTitle(R.string.permission_external_title)
                .setMessage(R.string.permission_external_body)
                .setPositiveButton(android.R.string.ok, (dialog, id) -> requestStoragePermission(this, dialog, id))
                .show();
    }

    public static final class Companion {
        private Companion() {
        }

        public Companion(kotlin.jvm.internal.DefaultConstructorMarker marker) {
            this();
        }
    }

    /**
     * Lazy initializers for the view holders; each looks its view up in whatever layout is current
     * when first invoked.
     */
    final class SoundTabsGetter extends Lambda implements Function0 {
        SoundTabsGetter() {
            super(0);
        }

        public final SoundTabLayout invoke() {
            return (SoundTabLayout) findViewById(R.id.tabs);
        }
    }

    final class ViewPagerGetter extends Lambda implements Function0 {
        ViewPagerGetter() {
            super(0);
        }

        public final ViewPager2 invoke() {
            return (ViewPager2) findViewById(R.id.viewpager);
        }
    }

    final class BannerGetter extends Lambda implements Function0 {
        BannerGetter() {
            super(0);
        }

        public final AdManagerAdView invoke() {
            return (AdManagerAdView) findViewById(R.id.banner);
        }
    }

    final class CoordinatorGetter extends Lambda implements Function0 {
        CoordinatorGetter() {
            super(0);
        }

        public final CoordinatorLayout invoke() {
            return (CoordinatorLayout) findViewById(R.id.coordinator);
        }
    }

    /**
     * Success callback of the load started by showInterstitialAd: shows the ad that onAdLoaded has
     * just stored in the field and clears it, ignoring its own argument.
     */
    final class InterstitialShower extends Lambda implements Function1 {
        InterstitialShower() {
            super(1);
        }

        public final void showAdIfNeeded(InterstitialAd it) {
            Intrinsics.checkNotNullParameter(it, "it");
            InterstitialAd loadedAd = interstitialAd;
            if (loadedAd != null) {
                loadedAd.show(MainActivity.this);
                interstitialAd = null;
            }
        }

        public Object invoke(Object p1) {
            showAdIfNeeded((InterstitialAd) p1);
            return Unit.INSTANCE;
        }
    }

    /**
     * Callbacks for the preload in onCreate only log, so a preloaded ad stays in interstitialAd
     * until a tab or page change shows it.
     */
    final class InterstitialLoadLogger extends Lambda implements Function1 {
        InterstitialLoadLogger() {
            super(1);
        }

        public final void logAdLoaded(InterstitialAd it) {
            Intrinsics.checkNotNullParameter(it, "it");
            Log.d(logTag, "Loaded interstitial");
        }

        public Object invoke(Object p1) {
            logAdLoaded((InterstitialAd) p1);
            return Unit.INSTANCE;
        }
    }

    final class InterstitialFailLogger extends Lambda implements Function0 {
        InterstitialFailLogger() {
            super(0);
        }

        public final void logAdFailed() {
            Log.d(logTag, "Failed to load interstitial");
        }

        public Object invoke() {
            logAdFailed();
            return Unit.INSTANCE;
        }
    }
}
