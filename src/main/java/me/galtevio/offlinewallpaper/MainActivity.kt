/*
 * Shows wallpapers in a two-column grid, with a navigation drawer that switches between the full
 * asset set and favorites. Data arrives either from the AssetAsync callback or from parsing the
 * favorites string. Both paths clear and refill `list`, which backs the adapter and may also hold
 * native ads, and `app.listwallpaper`, which holds only wallpapers. onCreate must set `app` and
 * wire the adapter before the first load starts. Interstitials are shown through app.ads.show
 * after a drawer switch or a wallpaper click.
 */
package me.galtevio.offlinewallpaper

import android.Manifest
import android.content.DialogInterface
import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.os.Build
import android.os.Bundle
import android.util.Log
import android.view.LayoutInflater
import android.view.MenuItem
import android.view.ViewGroup
import android.widget.RelativeLayout

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.Toolbar
import androidx.core.app.ActivityCompat
import androidx.core.view.GravityCompat
import androidx.recyclerview.widget.GridLayoutManager

import com.Elephantwallpaper.yelowcreative.R
import com.google.ads.consent.ConsentForm
import com.google.ads.consent.ConsentFormListener
import com.google.ads.consent.ConsentInfoUpdateListener
import com.google.ads.consent.ConsentInformation
import com.google.ads.consent.ConsentStatus
import com.google.android.gms.ads.formats.UnifiedNativeAd
import com.google.android.material.navigation.NavigationView

import java.net.MalformedURLException
import java.net.URL
import java.util.Collections
import java.util.regex.Matcher
import java.util.regex.Pattern

import kotlinx.android.synthetic.main.activity_main.*

import me.galtevio.offlinewallpaper.adapter.AssetAsync
import me.galtevio.offlinewallpaper.adapter.WallAdapter
import me.galtevio.offlinewallpaper.adapter.WallClick
import me.galtevio.offlinewallpaper.adapter.WallObject
import me.galtevio.offlinewallpaper.server.RateUs
import me.galtevio.offlinewallpaper.server.SnjaAds
import me.galtevio.offlinewallpaper.server.setNativeView

class MainActivity : AppCompatActivity(), NavigationView.OnNavigationItemSelectedListener,
        WallClick, AssetAsync.AssetAsyncListener {
    /**
     * Built over the same `list` instance, so every mutation of `list` must be followed by a
     * notify call.
     */
    lateinit var adapter: WallAdapter
    /**
     * Stays 0 until a drawer item is picked; 1 means favorites, which onResume reloads.
     */
    private var selectedNavId: Int = 0
    lateinit var app: SnjaApp
    /**
     * Typed Any because WallObject items and UnifiedNativeAd items are interleaved in one list.
     */
    var list: ArrayList<Any> = ArrayList()

    override fun onCreate(savedInstanceState: Bundle?) {
        // Set before super.onCreate, so anything that runs during creation can already use `app`.
        app = application as SnjaApp
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_main)
        val toolbar: Toolbar = findViewById(R.id.toolbar)
        setSupportActionBar(toolbar)
        val toggle = ActionBarDrawerToggle(
                this, drawer_layout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close
        )
        drawer_layout.addDrawerListener(toggle)
        toggle.syncState()
        nav_view.setNavigationItemSelectedListener(this)

        rec.layoutManager = GridLayoutManager(this, 2)
        rec.hasFixedSize()
        adapter = WallAdapter(list)
        adapter.onCLick(this)

        rec.adapter = adapter
        navInit()
        app.ads.banner(findViewById<RelativeLayout>(R.id.banner))
        // The load result comes back through onAssetAsyncResult below.
        AssetAsync(this).listener(this)
        permissionPopup()
        GDPRInit()
    }

    override fun onResume() {
        super.onResume()
        // Favorites may change while another screen is open, so the favorites grid is rebuilt on
        // every return, but only when that tab is selected.
        if (selectedNavId == 1)
            createGrid(WallFavorite(this).list())
    }

    /**
     * Clears both lists and shuffles the result. Each item's index is its slot in
     * app.listwallpaper, which equals its adapter position until ads are inserted. Native ads are
     * requested only after every wallpaper is in place.
     */
    override fun onAssetAsyncResult(list: ArrayList<WallObject>) {
        this.list.clear()
        app.listwallpaper.clear()
        adapter.notifyDataSetChanged()
        Collections.shuffle(list)
        for (item in list) {
            // Both lists were emptied together, so this size is also the next free position in
            // `list`.
            item.index = app.listwallpaper.size
            this.list.add(item)
            app.listwallpaper.add(item)
            adapter.notifyItemInserted(item.index)
        }
        addNative()
    }

    fun addNative() {
        app.ads.admob_native(ConfigApp.NATIVE_SIZE, object : SnjaAds.NativeAdListener {
            override fun onNativeAds(list: ArrayList<UnifiedNativeAd>) {
                // a failed load may hand over no ads at all, and the favorites grid takes none: the
                // grid then stays as it is
                if (list.isEmpty() || selectedNavId == 1) return

                // spread the ads evenly over the grid
                val size = this@MainActivity.list.size + list.size
                // Example: 20 wallpapers and 5 ads give size 25 and step 5. Each insert goes into
                // the already-grown list, so the ads end up at positions 0, 5, 10, 15 and 20.
                val step = size / list.size

                var pos = 0
                for (item in list) {
                    this@MainActivity.list.add(pos, item)
                    adapter.notifyItemInserted(pos)
                    pos += step
                }
            }
        })
    }

    /**
     * Group 100 holds exclusive checkable screen items, and group 200 holds link items carrying
     * intents. Item ids repeat across the two groups, so onNavigationItemSelected tells them apart
     * by groupId.
     */
    fun navInit() {
        val menu = nav_view.menu
        menu.clear()
        menu.add(100, 1, 0, "Favorite").setIcon(R.drawable.ic_favorite)
        menu.add(100, 2, 0, getString(R.string.app_name)).setIcon(R.drawable.ic_wallpaper)
        menu.setGroupCheckable(100, true, true)

        // Opens the store details page for this app's own package.
        var rate = "https://play.google.com/store/apps/details?id=" + packageName
        menu.add(200, 1, 0, "Rate App").setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(rate)))
                .setIcon(R.drawable.ic_favorite_on)
        menu.add(200, 2, 0, "Privacy Policy")
                .setIntent(Intent(Intent.ACTION_VIEW, Uri.parse(ConfigApp.PRIVACY_POLICY)))
                .setIcon(R.drawable.ic_insert_link)

    }

    /**
     * Rebuilds the grid from a favorites string, one entry per match. Favorite entries are never
     * mixed with native ads.
     */
    fun createGrid(string: String) {
        this.list.clear()
        app.listwallpaper.clear()
        adapter.notifyDataSetChanged()

        // entries are "a|b|c", "a|b" or "a"
        var regx = "(.*)\\|(.*)\\|(.*)|(.*)\\|(.*)|(.*)"

        val matcher: Matcher = Pattern.compile(regx).matcher(string)
        while (matcher.find()) {
            var title = ""
            var pos = ""
            if (!matcher.group(6).isNullOrEmpty()) {
                title = matcher.group(6)
                pos = matcher.group(6)
            } else if (!matcher.group(5).isNullOrEmpty()) {
                title = matcher.group(5)
                pos = matcher.group(4)
            } else if (!matcher.group(3).isNullOrEmpty()) {
                title = matcher.group(3)
                pos = matcher.group(2)
            }
            if (title != null && pos != null) {
                // find() can also produce empty matches at line ends; these leave the title empty
                // and are skipped here.
                if (title.isNotEmpty()) {
                    var obj = WallObject(title, pos)
                    obj.index = app.listwallpaper.size
                    this.list.add(obj)
                    app.listwallpaper.add(obj)
                    adapter.notifyItemInserted(obj.index)
                    rec.scrollToPosition(0)
                }
            }
        }

    }



    /**
     * A first back press only closes an open drawer. Otherwise a dialog offers rate, cancel or
     * exit, with a native ad slot in its layout.
     */
    override fun onBackPressed() {
        if (drawer_layout.isDrawerOpen(GravityCompat.START)) {
            drawer_layout.closeDrawer(GravityCompat.START)
        } else {
            val alert = AlertDialog.Builder(this)
            val vi = LayoutInflater.from(this).inflate(R.layout.dialog_view, null)
            alert.setView(vi)
            // The dialog's banner view is filled whenever this listener fires, and only if at
            // least one ad came back.
            app.ads.admob_native(1, object : SnjaAds.NativeAdListener {
                override fun onNativeAds(list: ArrayList<UnifiedNativeAd>) {
                    if (list.size > 0) {
                        val banner = vi.findViewById<ViewGroup>(R.id.banner)
                        banner.setNativeView(list[0])
                    }
                }
            })
            alert.setPositiveButton("RATE", DialogInterface.OnClickListener { dialog, which ->
                RateUs(this)
            })
            alert.setNegativeButton("CANCEL", DialogInterface.OnClickListener { dialog, _ ->
                dialog.dismiss()
            })
            alert.setNeutralButton("EXIT") { _, _ ->
                finish()
            }
            alert.show()
        }
    }

    override fun onNavigationItemSelected(item: MenuItem): Boolean {
        drawer_layout.closeDrawer(GravityCompat.START)
        // Screen items are checked, remembered for onResume, and reload their data. Link items
        // simply launch the intent attached in navInit.
        if (item.groupId == 100) {
            title = item.title
            nav_view.setCheckedItem(item.itemId)
            selectedNavId = item.itemId
            if (item.itemId == 1)
                createGrid(WallFavorite(this).list())
            if (item.itemId == 2) {
                AssetAsync(this).listener(this)
            }
            app.ads.show()
        } else if (item.groupId == 200) {
            startActivity(item.intent)
        }


        return true
    }

    /**
     * Stores the clicked position on `app` before opening PagerActivity, and shows an interstitial
     * after the launch.
     */
    override fun onWallClicked(pos: Int) {
        app.indexwallpaper = pos
        startActivity(Intent(this, PagerActivity::class.java))
        app.ads.show()
    }

    /**
     * Starts a consent info update whose callbacks do nothing, then builds a consent form with
     * personalized, non-personalized and ad-free options. The form shows itself once loading
     * finishes. privacyUrl stays null if the constant cannot be parsed.
     */
    fun GDPRInit() {
        val consentInformation: ConsentInformation = ConsentInformation.getInstance(this);
        val publisherIds = arrayOf(ConfigApp.ADMOB_PUB)
        Log.d("GDPR::PUB::", publisherIds[0])
        consentInformation.requestConsentInfoUpdate(publisherIds, object : ConsentInfoUpdateListener {
            override fun onConsentInfoUpdated(consentStatus: ConsentStatus) {
            }

            override fun onFailedToUpdateConsentInfo(errorDescription: String) {
            }
        });
        var form: ConsentForm? = null;
        var privacyUrl: URL? = null;
        try {
            privacyUrl = URL(ConfigApp.PRIVACY_POLICY);
        } catch (e: MalformedURLException) {
            e.printStackTrace();
        };

        form = ConsentForm.Builder(this, privacyUrl)
                .withListener(object : ConsentFormListener() {
                    override fun onConsentFormLoaded() {
                        // The lambda captures the `form` variable, which is assigned before load()
                        // is called, so it is set by the time this fires.
                        form?.show()
                    }
                })
                .withPersonalizedAdsOption()
                .withNonPersonalizedAdsOption()
                .withAdFreeOption()
                .build();
        form!!.load();

    }

    /**
     * Runtime permission prompts apply only from API 23. Only the storage write permission is
     * checked, but both permissions are requested together under request code 1.
     */
    private fun permissionPopup() {
        if (Build.VERSION.SDK_INT < 23) {
            return
        }
        if (checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, arrayOf(
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.SET_WALLPAPER
            ), 1)
        }
    }
}
