/*
 * Base screen for the stamp lists: a strip of 56 selectable headers (index 0 is the history page,
 * 1–55 are creator pages) above a 12-cell content grid. The selected header index is persisted
 * through PreferenceStore, so the same page comes back after a restart. onResume uses it to redraw
 * the header highlight, the per-creator badges, the grid, the star counter and the completion-rate
 * bar. Grid taps go to subclass hooks or to link handlers that confirm first in a ConfirmDialog
 * before leaving the app. Subclasses must call initialize() before the first onResume, because the
 * view caches and the gray filter are only set there.
 */
package org.garvivo.android.pesolinestamp.ui.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.settings.PreferenceStore;
import app.settings.StampBook;

import java.net.MalformedURLException;
import java.net.URL;

import org.garvivo.android.pesolinestamp.R;
import org.garvivo.android.pesolinestamp.util.AdLoader;
import org.garvivo.android.pesolinestamp.util.AnalyticsTracker;
import org.garvivo.android.pesolinestamp.util.AppRater;
import org.garvivo.android.pesolinestamp.util.ConfirmDialog;
import org.garvivo.android.pesolinestamp.util.InfoDisplay;
import org.garvivo.android.pesolinestamp.util.IntentLauncher;

/**
 * 一覧画面の共通基底クラス
 */
public abstract class StampBaseActivity extends Activity
{
    /**
     * Header title text, assigned in initViews and rewritten by selectHeader with the name of the
     * chosen page.
     */
    private TextView titleView;
    /**
     * Zero-saturation filter that shows an unselected header image in grayscale. It is null until
     * initViews runs, and deselectHeader relies on it being set.
     */
    private ColorMatrixColorFilter grayFilter;

    /**
     * Large icon beside the title, switched by selectHeader to the drawable of the selected
     * header.
     */
    private ImageView iconView;

    /**
     * Header arrays are parallel and indexed by header position: 0 is the history page and 1–55
     * are creators. Every header array holds 56 entries, and a creator index c (0-based) maps to
     * header position c + 1.
     */
    protected static final int headerLayoutIds[] = {
            R.id.LayoutHeaderHistory,
            R.id.LayoutHeader01,
            R.id.LayoutHeader02,
            R.id.LayoutHeader03,
            R.id.LayoutHeader04,
            R.id.LayoutHeader05,
            R.id.LayoutHeader06,
            R.id.LayoutHeader07,
            R.id.LayoutHeader08,
            R.id.LayoutHeader09,
            R.id.LayoutHeader10,
            R.id.LayoutHeader11,
            R.id.LayoutHeader12,
            R.id.LayoutHeader13,
            R.id.LayoutHeader14,
            R.id.LayoutHeader15,
            R.id.LayoutHeader16,
            R.id.LayoutHeader17,
            R.id.LayoutHeader18,
            R.id.LayoutHeader19,
            R.id.LayoutHeader20,
            R.id.LayoutHeader21,
            R.id.LayoutHeader22,
            R.id.LayoutHeader23,
            R.id.LayoutHeader24,
            R.id.LayoutHeader25,
            R.id.LayoutHeader26,
            R.id.LayoutHeader27,
            R.id.LayoutHeader28,
            R.id.LayoutHeader29,
            R.id.LayoutHeader30,
            R.id.LayoutHeader31,
            R.id.LayoutHeader32,
            R.id.LayoutHeader33,
            R.id.LayoutHeader34,
            R.id.LayoutHeader35,
            R.id.LayoutHeader36,
            R.id.LayoutHeader37,
            R.id.LayoutHeader38,
            R.id.LayoutHeader39,
            R.id.LayoutHeader40,
            R.id.LayoutHeader41,
            R.id.LayoutHeader42,
            R.id.LayoutHeader43,
            R.id.LayoutHeader44,
            R.id.LayoutHeader45,
            R.id.LayoutHeader46,
            R.id.LayoutHeader47,
            R.id.LayoutHeader48,
            R.id.LayoutHeader49,
            R.id.LayoutHeader50,
            R.id.LayoutHeader51,
            R.id.LayoutHeader52,
            R.id.LayoutHeader53,
            R.id.LayoutHeader54,
            R.id.LayoutHeader55
    };

    /**
     * Image view of each header; initViews fills it from headerDrawableIds at the same index.
     */
    protected static final int headerImageIds[] = {
            R.id.ImageHeaderHistory,
            R.id.ImageHeader01,
            R.id.ImageHeader02,
            R.id.ImageHeader03,
            R.id.ImageHeader04,
            R.id.ImageHeader05,
            R.id.ImageHeader06,
            R.id.ImageHeader07,
            R.id.ImageHeader08,
            R.id.ImageHeader09,
            R.id.ImageHeader10,
            R.id.ImageHeader11,
            R.id.ImageHeader12,
            R.id.ImageHeader13,
            R.id.ImageHeader14,
            R.id.ImageHeader15,
            R.id.ImageHeader16,
            R.id.ImageHeader17,
            R.id.ImageHeader18,
            R.id.ImageHeader19,
            R.id.ImageHeader20,
            R.id.ImageHeader21,
            R.id.ImageHeader22,
            R.id.ImageHeader23,
            R.id.ImageHeader24,
            R.id.ImageHeader25,
            R.id.ImageHeader26,
            R.id.ImageHeader27,
            R.id.ImageHeader28,
            R.id.ImageHeader29,
            R.id.ImageHeader30,
            R.id.ImageHeader31,
            R.id.ImageHeader32,
            R.id.ImageHeader33,
            R.id.ImageHeader34,
            R.id.ImageHeader35,
            R.id.ImageHeader36,
            R.id.ImageHeader37,
            R.id.ImageHeader38,
            R.id.ImageHeader39,
            R.id.ImageHeader40,
            R.id.ImageHeader41,
            R.id.ImageHeader42,
            R.id.ImageHeader43,
            R.id.ImageHeader44,
            R.id.ImageHeader45,
            R.id.ImageHeader46,
            R.id.ImageHeader47,
            R.id.ImageHeader48,
            R.id.ImageHeader49,
            R.id.ImageHeader50,
            R.id.ImageHeader51,
            R.id.ImageHeader52,
            R.id.ImageHeader53,
            R.id.ImageHeader54,
            R.id.ImageHeader55
    };

    /**
     * Underline under each header; selectHeader shows it and deselectHeader hides it to mark the
     * current page.
     */
    protected static final int headerUnderlineIds[] = {
            R.id.ViewHeaderUnderHistory,
            R.id.ViewHeaderUnder01,
            R.id.ViewHeaderUnder02,
            R.id.ViewHeaderUnder03,
            R.id.ViewHeaderUnder04,
            R.id.ViewHeaderUnder05,
            R.id.ViewHeaderUnder06,
            R.id.ViewHeaderUnder07,
            R.id.ViewHeaderUnder08,
            R.id.ViewHeaderUnder09,
            R.id.ViewHeaderUnder10,
            R.id.ViewHeaderUnder11,
            R.id.ViewHeaderUnder12,
            R.id.ViewHeaderUnder13,
            R.id.ViewHeaderUnder14,
            R.id.ViewHeaderUnder15,
            R.id.ViewHeaderUnder16,
            R.id.ViewHeaderUnder17,
            R.id.ViewHeaderUnder18,
            R.id.ViewHeaderUnder19,
            R.id.ViewHeaderUnder20,
            R.id.ViewHeaderUnder21,
            R.id.ViewHeaderUnder22,
            R.id.ViewHeaderUnder23,
            R.id.ViewHeaderUnder24,
            R.id.ViewHeaderUnder25,
            R.id.ViewHeaderUnder26,
            R.id.ViewHeaderUnder27,
            R.id.ViewHeaderUnder28,
            R.id.ViewHeaderUnder29,
            R.id.ViewHeaderUnder30,
            R.id.ViewHeaderUnder31,
            R.id.ViewHeaderUnder32,
            R.id.ViewHeaderUnder33,
            R.id.ViewHeaderUnder34,
            R.id.ViewHeaderUnder35,
            R.id.ViewHeaderUnder36,
            R.id.ViewHeaderUnder37,
            R.id.ViewHeaderUnder38,
            R.id.ViewHeaderUnder39,
            R.id.ViewHeaderUnder40,
            R.id.ViewHeaderUnder41,
            R.id.ViewHeaderUnder42,
            R.id.ViewHeaderUnder43,
            R.id.ViewHeaderUnder44,
            R.id.ViewHeaderUnder45,
            R.id.ViewHeaderUnder46,
            R.id.ViewHeaderUnder47,
            R.id.ViewHeaderUnder48,
            R.id.ViewHeaderUnder49,
            R.id.ViewHeaderUnder50,
            R.id.ViewHeaderUnder51,
            R.id.ViewHeaderUnder52,
            R.id.ViewHeaderUnder53,
            R.id.ViewHeaderUnder54,
            R.id.ViewHeaderUnder55
    };

    /**
     * Title string resource for each header position, shown in titleView when that header is
     * selected.
     */
    protected static final int headerNameIds[] = {
            R.string.history_stamp,
            R.string.creators_stamp_name_01,
            R.string.creators_stamp_name_02,
            R.string.creators_stamp_name_03,
            R.string.creators_stamp_name_04,
            R.string.creators_stamp_name_05,
            R.string.creators_stamp_name_06,
            R.string.creators_stamp_name_07,
            R.string.creators_stamp_name_08,
            R.string.creators_stamp_name_09,
            R.string.creators_stamp_name_10,
            R.string.creators_stamp_name_11,
            R.string.creators_stamp_name_12,
            R.string.creators_stamp_name_13,
            R.string.creators_stamp_name_14,
            R.string.creators_stamp_name_15,
            R.string.creators_stamp_name_16,
            R.string.creators_stamp_name_17,
            R.string.creators_stamp_name_18,
            R.string.creators_stamp_name_19,
            R.string.creators_stamp_name_20,
            R.string.creators_stamp_name_21,
            R.string.creators_stamp_name_22,
            R.string.creators_stamp_name_23,
            R.string.creators_stamp_name_24,
            R.string.creators_stamp_name_25,
            R.string.creators_stamp_name_26,
            R.string.creators_stamp_name_27,
            R.string.creators_stamp_name_28,
            R.string.creators_stamp_name_29,
            R.string.creators_stamp_name_30,
            R.string.creators_stamp_name_31,
            R.string.creators_stamp_name_32,
            R.string.creators_stamp_name_33,
            R.string.creators_stamp_name_34,
            R.string.creators_stamp_name_35,
            R.string.creators_stamp_name_36,
            R.string.creators_stamp_name_37,
            R.string.creators_stamp_name_38,
            R.string.creators_stamp_name_39,
            R.string.creators_stamp_name_40,
            R.string.creators_stamp_name_41,
            R.string.creators_stamp_name_42,
            R.string.creators_stamp_name_43,
            R.string.creators_stamp_name_44,
            R.string.creators_stamp_name_45,
            R.string.creators_stamp_name_46,
            R.string.creators_stamp_name_47,
            R.string.creators_stamp_name_48,
            R.string.creators_stamp_name_49,
            R.string.creators_stamp_name_50,
            R.string.creators_stamp_name_51,
            R.string.creators_stamp_name_52,
            R.string.creators_stamp_name_53,
            R.string.creators_stamp_name_54,
            R.string.creators_stamp_name_55
    };

    /**
     * Creator badge view per header position. Entry 0, the history header, is never toggled by
     * this class, since updateHeaderNewBadges starts at position 1 and onHeaderClick skips header
     * 0.
     */
    private static final int newBadgeIds[] = {
            R.id.ImageHeaderNewHistory,
            R.id.ImageHeaderNew01,
            R.id.ImageHeaderNew02,
            R.id.ImageHeaderNew03,
            R.id.ImageHeaderNew04,
            R.id.ImageHeaderNew05,
            R.id.ImageHeaderNew06,
            R.id.ImageHeaderNew07,
            R.id.ImageHeaderNew08,
            R.id.ImageHeaderNew09,
            R.id.ImageHeaderNew10,
            R.id.ImageHeaderNew11,
            R.id.ImageHeaderNew12,
            R.id.ImageHeaderNew13,
            R.id.ImageHeaderNew14,
            R.id.ImageHeaderNew15,
            R.id.ImageHeaderNew16,
            R.id.ImageHeaderNew17,
            R.id.ImageHeaderNew18,
            R.id.ImageHeaderNew19,
            R.id.ImageHeaderNew20,
            R.id.ImageHeaderNew21,
            R.id.ImageHeaderNew22,
            R.id.ImageHeaderNew23,
            R.id.ImageHeaderNew24,
            R.id.ImageHeaderNew25,
            R.id.ImageHeaderNew26,
            R.id.ImageHeaderNew27,
            R.id.ImageHeaderNew28,
            R.id.ImageHeaderNew29,
            R.id.ImageHeaderNew30,
            R.id.ImageHeaderNew31,
            R.id.ImageHeaderNew32,
            R.id.ImageHeaderNew33,
            R.id.ImageHeaderNew34,
            R.id.ImageHeaderNew35,
            R.id.ImageHeaderNew36,
            R.id.ImageHeaderNew37,
            R.id.ImageHeaderNew38,
            R.id.ImageHeaderNew39,
            R.id.ImageHeaderNew40,
            R.id.ImageHeaderNew41,
            R.id.ImageHeaderNew42,
            R.id.ImageHeaderNew43,
            R.id.ImageHeaderNew44,
            R.id.ImageHeaderNew45,
            R.id.ImageHeaderNew46,
            R.id.ImageHeaderNew47,
            R.id.ImageHeaderNew48,
            R.id.ImageHeaderNew49,
            R.id.ImageHeaderNew50,
            R.id.ImageHeaderNew51,
            R.id.ImageHeaderNew52,
            R.id.ImageHeaderNew53,
            R.id.ImageHeaderNew54,
            R.id.ImageHeaderNew55
    };

    /**
     * Drawable per header position, used both for the strip image and for the large icon of the
     * selected page.
     */
    protected static final int headerDrawableIds[] = {
            R.drawable.img_header_history,
            R.drawable.img_header_01,
            R.drawable.img_header_02,
            R.drawable.img_header_03,
            R.drawable.img_header_04,
            R.drawable.img_header_05,
            R.drawable.img_header_06,
            R.drawable.img_header_07,
            R.drawable.img_header_08,
            R.drawable.img_header_09,
            R.drawable.img_header_10,
            R.drawable.img_header_11,
            R.drawable.img_header_12,
            R.drawable.img_header_13,
            R.drawable.img_header_14,
            R.drawable.img_header_15,
            R.drawable.img_header_16,
            R.drawable.img_header_17,
            R.drawable.img_header_18,
            R.drawable.img_header_19,
            R.drawable.img_header_20,
            R.drawable.img_header_21,
            R.drawable.img_header_22,
            R.drawable.img_header_23,
            R.drawable.img_header_24,
            R.drawable.img_header_25,
            R.drawable.img_header_26,
            R.drawable.img_header_27,
            R.drawable.img_header_28,
            R.drawable.img_header_29,
            R.drawable.img_header_30,
            R.drawable.img_header_31,
            R.drawable.img_header_32,
            R.drawable.img_header_33,
            R.drawable.img_header_34,
            R.drawable.img_header_35,
            R.drawable.img_header_36,
            R.drawable.img_header_37,
            R.drawable.img_header_38,
            R.drawable.img_header_39,
            R.drawable.img_header_40,
            R.drawable.img_header_41,
            R.drawable.img_header_42,
            R.drawable.img_header_43,
            R.drawable.img_header_44,
            R.drawable.img_header_45,
            R.drawable.img_header_46,
            R.drawable.img_header_47,
            R.drawable.img_header_48,
            R.drawable.img_header_49,
            R.drawable.img_header_50,
            R.drawable.img_header_51,
            R.drawable.img_header_52,
            R.drawable.img_header_53,
            R.drawable.img_header_54,
            R.drawable.img_header_55
    };

    /**
     * The 12 grid cells. On the history page all 12 show recent stamps. On a creator page cells
     * 0–9 are stamps, and cells 10 and 11 are link cells backed by StampBook.appEntries and
     * StampBook.adImages.
     */
    protected static final int contentLayoutIds[] = {
            R.id.LayoutContent01,
            R.id.LayoutContent02,
            R.id.LayoutContent03,
            R.id.LayoutContent04,
            R.id.LayoutContent05,
            R.id.LayoutContent06,
            R.id.LayoutContent07,
            R.id.LayoutContent08,
            R.id.LayoutContent09,
            R.id.LayoutContent10,
            R.id.LayoutContent11,
            R.id.LayoutContent12
    };

    /**
     * Image view per grid cell, cached by initContentGrid so that refreshContent does not look it
     * up again.
     */
    private ImageView contentImages[] = new ImageView[contentLayoutIds.length];

    /**
     * Resource ids of the cell image views, in the same order as contentLayoutIds.
     */
    protected static final int contentImageIds[] = {
            R.id.ImageContent01,
            R.id.ImageContent02,
            R.id.ImageContent03,
            R.id.ImageContent04,
            R.id.ImageContent05,
            R.id.ImageContent06,
            R.id.ImageContent07,
            R.id.ImageContent08,
            R.id.ImageContent09,
            R.id.ImageContent10,
            R.id.ImageContent11,
            R.id.ImageContent12
    };

    /**
     * Overlay per grid cell, made visible on a creator page to cover stamps the user does not own.
     */
    private ImageView coverViews[] = new ImageView[contentLayoutIds.length];

    /**
     * Resource ids of the overlay views, in the same order as contentLayoutIds.
     */
    protected static final int coverViewIds[] = {
            R.id.ViewCover01,
            R.id.ViewCover02,
            R.id.ViewCover03,
            R.id.ViewCover04,
            R.id.ViewCover05,
            R.id.ViewCover06,
            R.id.ViewCover07,
            R.id.ViewCover08,
            R.id.ViewCover09,
            R.id.ViewCover10,
            R.id.ViewCover11,
            R.id.ViewCover12
    };

    private static final int characterThumbIds[] = {
            R.drawable.img_character_001_thumb,
            R.drawable.img_character_002_thumb,
            R.drawable.img_character_003_thumb,
            R.drawable.img_character_004_thumb,
            R.drawable.img_character_005_thumb,
            R.drawable.img_character_006_thumb,
            R.drawable.img_character_007_thumb,
            R.drawable.img_character_008_thumb,
            R.drawable.img_character_009_thumb,
            R.drawable.img_character_010_thumb,
            R.drawable.img_character_011_thumb,
            R.drawable.img_character_012_thumb,
            R.drawable.img_character_013_thumb,
            R.drawable.img_character_014_thumb,
            R.drawable.img_character_015_thumb,
            R.drawable.img_character_016_thumb,
            R.drawable.img_character_017_thumb,
            R.drawable.img_character_018_thumb,
            R.drawable.img_character_019_thumb,
            R.drawable.img_character_020_thumb,
            R.drawable.img_character_021_thumb,
            R.drawable.img_character_022_thumb,
            R.drawable.img_character_023_thumb,
            R.drawable.img_character_024_thumb,
            R.drawable.img_character_025_thumb,
            R.drawable.img_character_026_thumb,
            R.drawable.img_character_027_thumb,
            R.drawable.img_character_028_thumb,
            R.drawable.img_character_029_thumb,
            R.drawable.img_character_030_thumb,
            R.drawable.img_character_031_thumb,
            R.drawable.img_character_032_thumb,
            R.drawable.img_character_033_thumb,
            R.drawable.img_character_034_thumb,
            R.drawable.img_character_035_thumb,
            R.drawable.img_character_036_thumb,
            R.drawable.img_character_037_thumb,
            R.drawable.img_character_038_thumb,
            R.drawable.img_character_039_thumb,
            R.drawable.img_character_040_thumb,
            R.drawable.img_character_041_thumb,
            R.drawable.img_character_042_thumb,
            R.drawable.img_character_043_thumb,
            R.drawable.img_character_044_thumb,
            R.drawable.img_character_045_thumb,
            R.drawable.img_character_046_thumb,
            R.drawable.img_character_047_thumb,
            R.drawable.img_character_048_thumb,
            R.drawable.img_character_049_thumb,
            R.drawable.img_character_050_thumb,
            R.drawable.img_character_051_thumb,
            R.drawable.img_character_052_thumb,
            R.drawable.img_character_053_thumb,
            R.drawable.img_character_054_thumb,
            R.drawable.img_character_055_thumb,
            R.drawable.img_character_056_thumb,
            R.drawable.img_character_057_thumb,
            R.drawable.img_character_058_thumb,
            R.drawable.img_character_059_thumb,
            R.drawable.img_character_060_thumb,
            R.drawable.img_character_061_thumb,
            R.drawable.img_character_062_thumb,
            R.drawable.img_character_063_thumb,
            R.drawable.img_character_064_thumb,
            R.drawable.img_character_065_thumb,
            R.drawable.img_character_066_thumb,
            R.drawable.img_character_067_thumb,
            R.drawable.img_character_068_thumb,
            R.drawable.img_character_069_thumb,
            R.drawable.img_character_070_thumb,
            R.drawable.img_character_071_thumb,
            R.drawable.img_character_072_thumb,
            R.drawable.img_character_073_thumb,
            R.drawable.img_character_074_thumb,
            R.drawable.img_character_075_thumb,
            R.drawable.img_character_076_thumb,
            R.drawable.img_character_077_thumb,
            R.drawable.img_character_078_thumb,
            R.drawable.img_character_079_thumb,
            R.drawable.img_character_080_thumb,
            R.drawable.img_character_081_thumb,
            R.drawable.img_character_082_thumb,
            R.drawable.img_character_083_thumb,
            R.drawable.img_character_084_thumb,
            R.drawable.img_character_085_thumb,
            R.drawable.img_character_086_thumb,
            R.drawable.img_character_087_thumb,
            R.drawable.img_character_088_thumb,
            R.drawable.img_character_089_thumb,
            R.drawable.img_character_090_thumb,
            R.drawable.img_character_091_thumb,
            R.drawable.img_character_092_thumb,
            R.drawable.img_character_093_thumb,
            R.drawable.img_character_094_thumb,
            R.drawable.img_character_095_thumb,
            R.drawable.img_character_096_thumb,
            R.drawable.img_character_097_thumb,
            R.drawable.img_character_098_thumb,
            R.drawable.img_character_099_thumb,
            R.drawable.img_character_100_thumb,
            R.drawable.img_character_101_thumb,
            R.drawable.img_character_102_thumb,
            R.drawable.img_character_103_thumb,
            R.drawable.img_character_104_thumb,
            R.drawable.img_character_105_thumb,
            R.drawable.img_character_106_thumb,
            R.drawable.img_character_107_thumb,
            R.drawable.img_character_108_thumb,
            R.drawable.img_character_109_thumb,
            R.drawable.img_character_110_thumb,
            R.drawable.img_character_111_thumb,
            R.drawable.img_character_112_thumb,
            R.drawable.img_character_113_thumb,
            R.drawable.img_character_114_thumb,
            R.drawable.img_character_115_thumb,
            R.drawable.img_character_116_thumb,
            R.drawable.img_character_117_thumb,
            R.drawable.img_character_118_thumb,
            R.drawable.img_character_119_thumb,
            R.drawable.img_character_120_thumb,
            R.drawable.img_character_121_thumb,
            R.drawable.img_character_122_thumb,
            R.drawable.img_character_123_thumb,
            R.drawable.img_character_124_thumb,
            R.drawable.img_character_125_thumb
    };

    /**
     * Builds the header strip first, then the grid. Both must run before onResume, which reads the
     * cached views and grayFilter.
     */
    protected void initialize() {
        initViews();
        initContentGrid();
    }

    /**
     * Hands the ad image view and the ad text view to AdLoader, which fills them.
     */
    protected void loadAd() {
        AdLoader adLoader = new AdLoader();
        adLoader.load(this, findViewById(R.id.ImageAd), findViewById(R.id.TextAd));
    }

    protected void initViews() {
        // Saturation 0 removes all color. The resulting filter is shared by every unselected
        // header image.
        ColorMatrix cm = new ColorMatrix();
        cm.setSaturation(0.0f);
        grayFilter = new ColorMatrixColorFilter(cm);

        // Wires each header. The click handler reads the position back from the view tag, so a
        // single listener class serves all 56 headers.
        int len = headerLayoutIds.length;
        for (int i = 0; i < len; i++) {
            View headerView = findViewById(headerLayoutIds[i]);
            // The int is stored boxed as an Integer, which is why the listener casts the tag back
            // to Integer.
            headerView.setTag(i);
            headerView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((Integer) v.getTag()).intValue();
                    onHeaderClick(position);
                }
            });
            // Every header starts gray. onResume then resets the headers and colors only the
            // current one.
            ImageView img = findViewById(headerImageIds[i]);
            img.setImageResource(headerDrawableIds[i]);
            img.setColorFilter(grayFilter);
        }

        // Cached here because selectHeader updates them on every page change.
        iconView = findViewById(R.id.ImageIcon);
        titleView = findViewById(R.id.TextTitle);

        // Opens the game through IntentLauncher; this class keeps no state for it.
        ImageButton buttonGame = findViewById(R.id.ButtonGame);
        buttonGame.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                IntentLauncher.openGame(StampBaseActivity.this);
            }
        });

        // Captured once for the badge check below. The settings click handler reads its own
        // current time when it runs.
        final long now = System.currentTimeMillis();

        ImageButton buttonSetting = findViewById(R.id.ButtonSetting);
        buttonSetting.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Looked up at click time, so the badge state reflects whatever the startup check
                // decided.
                ImageView settingNew = findViewById(R.id.ImageSettingNew);
                if (settingNew.getVisibility() == View.VISIBLE) {
                    settingNew.setVisibility(ImageView.GONE);
                    // Hiding the badge restarts the waiting period measured by the startup check
                    // below.
                    PreferenceStore.getInstance().setLastSettingTapTime(System.currentTimeMillis());
                }
                openSettings();
            }
        });

        // Once isTappedReviewInSetting is true the badge is left at its layout default and the
        // stored tap time is not touched.
        if (!PreferenceStore.getInstance().isTappedReviewInSetting()) {
            long lastSettingTapTime = PreferenceStore.getInstance().getLastSettingTapTime();
            // A zero value means no time was ever stored. The current time is saved as the
            // starting point and the badge is left as laid out.
            if (lastSettingTapTime == 0) {
                PreferenceStore.getInstance().setLastSettingTapTime(now);
            } else {
                // Absolute difference, so a clock set backwards still counts as elapsed time.
                // 432000000 ms is 5 × 86,400,000. For example, a tap 6 days ago gives 518,400,000,
                // which is not below the limit, so the badge is shown.
                long elapsed = Math.abs(now - lastSettingTapTime);
                // 5日経過するまでは表示しない
                findViewById(R.id.ImageSettingNew).setVisibility(elapsed < 432000000L ? View.GONE : View.VISIBLE);
            }
        }

        // Bookmark screen launched with the application context as the Intent's context.
        View buttonBookmark = findViewById(R.id.ButtonBookmark);
        buttonBookmark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), BookmarkActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Wires the 12 grid cells. Each click is routed by the page that is current at the moment of
     * the tap, not the page at wiring time.
     */
    protected void initContentGrid() {
        // Declared final so the click listeners can compare a position with count - 1 and count -
        // 2, the two link cells.
        final int count = contentLayoutIds.length;
        for (int i = 0; i < count; i++) {
            View contentLayout = findViewById(contentLayoutIds[i]);
            contentLayout.setTag(i);
            contentLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int position = ((Integer) v.getTag()).intValue();
                    // Read on every click from PreferenceStore, so one set of listeners serves
                    // both the history page and all creator pages.
                    int header = getCurrentPage();
                    // On the history page all 12 cells are stamps and are handed to the subclass
                    // by grid position.
                    if (header == 0) {
                        onHistoryStampClicked(position);
                    } else {
                        // Cell 11 uses the second appEntries string of the creator, whose row is
                        // header - 1. Cell 10 below uses the first.
                        if (position == count - 1) {
                            String src = StampBook.appEntries[header - 1][1];
                            // Routing by prefix: either of two package prefixes is treated as an
                            // app to launch, a string starting with "http" goes to the URL dialog,
                            // and anything else is treated as a store link.
                            if (src.startsWith("org.garvivo") || src.startsWith("com.ninebonz")) {
                                launchApp(src);
                            } else if (src.startsWith("http")) {
                                openTwitter(src);
                            } else {
                                openStampLink(src);
                            }
                        } else if (position == count - 2) {
                            // Same routing as cell 11, applied to the first entry of this creator.
                            String src = StampBook.appEntries[header - 1][0];
                            if (src.startsWith("org.garvivo") || src.startsWith("com.ninebonz")) {
                                launchApp(src);
                            } else if (src.startsWith("http")) {
                                openTwitter(src);
                            } else {
                                openStampLink(src);
                            }
                        } else {
                            // Cells 0–9 on a creator page give the subclass the creator index
                            // (header - 1) and the stamp number within that creator.
                            onCharacterStampClicked(header - 1, position);
                        }
                    }
                }
            });

            // Cached for refreshContent. These are the arrays that fillStampGrid and
            // showCharacterPage write to.
            contentImages[i] = findViewById(contentImageIds[i]);
            coverViews[i] = findViewById(coverViewIds[i]);
        }
    }

    /**
     * Called with the grid position 0–11 when a cell is tapped on the history page.
     */
    protected abstract void onHistoryStampClicked(int position);

    /**
     * Called for cells 0–9 of a creator page. characterIndex is 0-based, one less than the header
     * position.
     */
    protected abstract void onCharacterStampClicked(int characterIndex, int stampIndex);

    @Override
    protected void onStart() {
        super.onStart();
    }

    /**
     * Deselects all headers before selecting the saved one, so only one header is colored and
     * underlined even after the saved page changed elsewhere. The badges, grid, stars and
     * completion bar are redrawn each time the screen returns.
     */
    @Override
    protected void onResume() {
        resetHeaders();
        selectHeader(getCurrentPage());
        updateHeaderNewBadges();
        refreshContent(getCurrentPage());
        updateTimeCharge();
        updateCompleteRate();
        super.onResume();
    }

    /**
     * Refills the star counter, which is capped at 5, by one star per full 5 minutes since the
     * last launch. Any leftover part of 5 minutes is carried over in the stored recover time.
     */
    protected void updateTimeCharge() {
        long now = System.currentTimeMillis();
        int currentStars = PreferenceStore.getInstance().getGameGachaStar();
        // At the cap no time is banked, so the recovery clock starts from zero once a star is
        // spent.
        if (currentStars == 5) {
            PreferenceStore.getInstance().setRecoverTimeForStar(0L);
        } else {
            long lastLaunch = PreferenceStore.getInstance().getLastLaunchTime();
            // Absolute value, so moving the device clock backwards still adds time rather than
            // taking it away.
            long elapsed = Math.abs(now - lastLaunch);
            long recoverTime = PreferenceStore.getInstance().getRecoverTimeForStar();
            // Adds the time banked earlier to the new elapsed time, so fractions of 5 minutes from
            // earlier visits are not lost.
            recoverTime += elapsed;
            // 5 minutes = 300,000 ms.
            long MILLIS_IN_5M = 1000 * 60 * 5;
            long remain = recoverTime % MILLIS_IN_5M;
            // Example: 2 stars, 120,000 ms banked and 660,000 ms elapsed give 780,000 ms. That
            // yields 2 new stars (4 in total) with 180,000 ms kept for the next visit.
            int increase = (int)(recoverTime / MILLIS_IN_5M);
            currentStars = currentStars + increase;
            // Reaching the cap drops the leftover time, so the bank holds nothing while the
            // counter is full.
            if (currentStars >= 5) {
                currentStars = 5;
                PreferenceStore.getInstance().setRecoverTimeForStar(0L);
            } else {
                PreferenceStore.getInstance().setRecoverTimeForStar(remain);
            }
            PreferenceStore.getInstance().setGameGachaStar(currentStars);
        }
        // Always stored, even at the cap, so the next elapsed time is measured from this visit.
        PreferenceStore.getInstance().setLastLaunchTime(now);
        updateStars(currentStars);
    }

    /**
     * Enabled state marks filled stars, filling from star5 toward star1. With 2 stars, star4 and
     * star5 are enabled. A negative count matches no branch and leaves the views unchanged.
     */
    protected void updateStars(int stars) {
        ImageView star1 = findViewById(R.id.ImageStar1);
        ImageView star2 = findViewById(R.id.ImageStar2);
        ImageView star3 = findViewById(R.id.ImageStar3);
        ImageView star4 = findViewById(R.id.ImageStar4);
        ImageView star5 = findViewById(R.id.ImageStar5);
        if (stars == 0) {
            star1.setEnabled(false);
            star2.setEnabled(false);
            star3.setEnabled(false);
            star4.setEnabled(false);
            star5.setEnabled(false);
        } else if (stars == 1) {
            star1.setEnabled(false);
            star2.setEnabled(false);
            star3.setEnabled(false);
            star4.setEnabled(false);
            star5.setEnabled(true);
        } else if (stars == 2) {
            star1.setEnabled(false);
            star2.setEnabled(false);
            star3.setEnabled(false);
            star4.setEnabled(true);
            star5.setEnabled(true);
        } else if (stars == 3) {
            star1.setEnabled(false);
            star2.setEnabled(false);
            star3.setEnabled(true);
            star4.setEnabled(true);
            star5.setEnabled(true);
        } else if (stars == 4) {
            star1.setEnabled(false);
            star2.setEnabled(true);
            star3.setEnabled(true);
            star4.setEnabled(true);
            star5.setEnabled(true);
        } else if (stars >= 5) {
            star1.setEnabled(true);
            star2.setEnabled(true);
            star3.setEnabled(true);
            star4.setEnabled(true);
            star5.setEnabled(true);
        }
    }

    /**
     * Header 0 shows the history grid. Any other header shows creator header - 1.
     */
    protected void refreshContent(int header) {
        if (header == 0) {
            fillStampGrid();
        } else {
            showCharacterPage(header - 1);
        }
    }

    /**
     * Fills all 12 cells from the history entries, in order.
     */
    private void fillStampGrid() {
        for (int i = 0; i < 12; i++) {
            // An empty history slot clears the cell image, so a stamp left over from a previous
            // page is not shown.
            StampBook.Cell historyAt = StampBook.getInstance().getHistoryAt(i);
            if (historyAt == null) {
                contentImages[i].setImageBitmap(null);
            } else {
                // The history cell's row and column index the same StampBook.stampImages table
                // that the creator pages use.
                int id = getStampResId(historyAt.row, historyAt.column);
                contentImages[i].setImageResource(id);
            }
            // History cells are never covered; the overlays set by a creator page are hidden again
            // here.
            coverViews[i].setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Shows the 10 stamps of one creator, covering the ones not yet owned, and fills the two link
     * cells with that creator's images.
     */
    private void showCharacterPage(int index) {
        for (int i = 0; i < 10; i++) {
            contentImages[i].setImageResource(getStampResId(index, i));
            // Ownership is asked of StampBook each time, so stamps obtained since the last visit
            // are uncovered on resume.
            if (isStampOwned(index, i)) {
                coverViews[i].setVisibility(View.INVISIBLE);
            } else {
                coverViews[i].setVisibility(View.VISIBLE);
            }
        }
        // The link cell images come from adImages for the same creator row. Cells 10 and 11 route
        // their taps through appEntries in initContentGrid.
        contentImages[10].setImageResource(StampBook.adImages[index][0]);
        contentImages[11].setImageResource(StampBook.adImages[index][1]);
    }

    /**
     * Creator indices 0–54 are mapped to badge positions 1–55 by setHeaderNewVisibility. The flags
     * come from PreferenceStore and are cleared by onHeaderClick.
     */
    protected void updateHeaderNewBadges() {
        for (int i = 0; i < 55; i++) {
            if (PreferenceStore.getInstance().isNewCreator(i)) {
                setHeaderNewVisibility(i, View.VISIBLE);
            } else {
                setHeaderNewVisibility(i, View.GONE);
            }
        }
    }

    protected void setHeaderNewVisibility(int index, int visibility) {
        // 先頭は履歴用のためクリエイター番号を1つずらす
        findViewById(newBadgeIds[index + 1]).setVisibility(visibility);
    }

    /**
     * Delegates to StampBook. set is the 0-based creator row and number the stamp column.
     */
    protected boolean isStampOwned(int set, int number) {
        return StampBook.getInstance().isStamped(set, number);
    }

    /**
     * Looks up the drawable in StampBook.stampImages; indices outside the table throw.
     */
    protected int getStampResId(int set, int number) {
        return StampBook.stampImages[set][number];
    }

    /**
     * Same lookup as getStampResId, taking the row and column from a history cell.
     */
    protected int getStampResIdOf(StampBook.Cell cell) {
        return StampBook.stampImages[cell.row][cell.column];
    }

    /**
     * Decodes a new full-size Bitmap from the stamp resource on every call; nothing is cached
     * here.
     */
    protected Bitmap getStampBitmap(int set, int number) {
        return BitmapFactory.decodeResource(getResources(), getStampResId(set, number));
    }

    /**
     * Kept in PreferenceStore rather than a field, so grid click handlers and later launches see
     * the same page.
     */
    protected int getCurrentPage() {
        return PreferenceStore.getInstance().getHeaderPosition();
    }

    protected void saveCurrentPage(int position) {
        PreferenceStore.getInstance().setHeaderPosition(position);
    }

    /**
     * Clears every header, including history, before onResume selects the saved one.
     */
    protected void resetHeaders() {
        final int count = headerUnderlineIds.length;
        for (int i = 0; i < count; i++) {
            deselectHeader(i);
        }
    }

    /**
     * Hides the underline and grays the image. The icon and title are left for selectHeader to
     * overwrite.
     */
    protected void deselectHeader(int header) {
        findViewById(headerUnderlineIds[header]).setVisibility(View.INVISIBLE);
        ImageView headerImage = findViewById(headerImageIds[header]);
        headerImage.setColorFilter(grayFilter);
    }

    /**
     * Clearing the color filter shows the header image in full color, which together with the
     * underline marks the selected header.
     */
    protected void selectHeader(int header) {
        findViewById(headerUnderlineIds[header]).setVisibility(View.VISIBLE);
        iconView.setImageResource(headerDrawableIds[header]);
        titleView.setText(headerNameIds[header]);
        ImageView headerImage = findViewById(headerImageIds[header]);
        headerImage.setColorFilter(null);
    }

    /**
     * The grid is redrawn only when the page actually changes. The old page is read from
     * preferences and deselected before the new position is saved over it.
     */
    protected void onHeaderClick(int header) {
        if (header != getCurrentPage()) {
            deselectHeader(getCurrentPage());
            selectHeader(header);
            refreshContent(header);
            saveCurrentPage(header);
        }
        // Tapping a creator header clears its badge and persists the flag, so the badge stays
        // hidden on the next updateHeaderNewBadges. The history header has no creator flag.
        if (header != 0) {
            View newBadge = findViewById(newBadgeIds[header]);
            if (newBadge.getVisibility() == View.VISIBLE) {
                newBadge.setVisibility(View.GONE);
                // Converts the header position back to the creator index that PreferenceStore
                // uses.
                int creatorIndex = header - 1;
                PreferenceStore.getInstance().setNewCreator(creatorIndex, false);
            }
        }
    }

    /**
     * Opens the completion-rate screen, reached from the bar set up in updateCompleteRate.
     */
    protected void openCompleteRate() {
        startActivity(new Intent(this, CompleteRateActivity.class));
    }

    /**
     * A comma-separated value carries two alternative links. For "a,b" the first is used when
     * IntentLauncher.isFirstLinkPreferred() is true and the second otherwise; parts after the
     * second are ignored.
     */
    protected void openStampLink(String stampLink) {
        if (stampLink.contains(",")) {
            String[] split = stampLink.split(",");
            if (IntentLauncher.isFirstLinkPreferred()) {
                stampLink = split[0];
            } else {
                stampLink = split[1];
            }
        }
        showLineStoreDialog(stampLink);
    }

    /**
     * Asks for consent before leaving for the store. The dialog is cancelable, so tapping outside
     * it or pressing back also dismisses it without opening anything.
     */
    private void showLineStoreDialog(final String url) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.dialog_stampstore_agree, null);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setDialogView(view);
        dialog.setCancelable(true);
        // Shown before the buttons are wired. This is harmless because clicks are only delivered
        // later on the UI thread.
        dialog.show();

        view.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the store link through IntentLauncher, logs a "line_store" button event,
                // then closes the dialog.
                IntentLauncher.openLineStore(StampBaseActivity.this, url);
                AnalyticsTracker.getInstance().sendEvent("button", "line_store");
                dialog.cancel();
            }
        });
    }

    /**
     * Opens the package if it is installed; otherwise asks whether to go to the Play store listing
     * instead.
     */
    protected void launchApp(String packageName) {
        // インストール済みであれば開く
        if (IntentLauncher.isInstalled(getApplicationContext(), packageName)) {
            // The package manager supplies the app's launcher Intent. If no activity handles it,
            // the exception is only logged and the user stays here.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage(packageName);
            try {
                startActivity(launchIntent);
            } catch (ActivityNotFoundException e1) {
                e1.printStackTrace();
            }
        } else {
            // まずは確認を出す
            showInstallAppDialog(packageName);
        }
    }

    /**
     * Same consent pattern as showLineStoreDialog, using the install prompt layout.
     */
    private void showInstallAppDialog(final String packageName) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.dialog_install_app_agree, null);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setDialogView(view);
        dialog.setCancelable(true);
        dialog.show();

        view.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The argument is the package name with "&referrer=stamp_" and a tag from
                // IntentLauncher.getReferrerTag appended, so the store opening records where the
                // visit came from.
                IntentLauncher.openGooglePlay(StampBaseActivity.this, packageName + "&referrer=stamp_" + IntentLauncher.getReferrerTag(getApplicationContext()));
                AnalyticsTracker.getInstance().sendEvent("button", "google_play");
                dialog.cancel();
            }
        });
    }

    /**
     * Every "http" link from the grid goes through this confirmation, whatever its host.
     */
    protected void openTwitter(String twitter) {
        showTwitterDialog(twitter);
    }

    private void showTwitterDialog(final String url) {
        LayoutInflater layoutInflater = LayoutInflater.from(this);
        final View view = layoutInflater.inflate(R.layout.dialog_twitter_agree, null);

        final ConfirmDialog dialog = new ConfirmDialog(this);
        dialog.setDialogView(view);
        dialog.setCancelable(true);
        dialog.show();

        view.findViewById(R.id.ButtonNo).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });

        view.findViewById(R.id.ButtonYes).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // Parsing here means a malformed string is caught below instead of being
                    // passed to another app.
                    URL intentUrl = new URL(url);
                    // ホストがtwitter.comかどうかで開き方を切り替え
                    if (TextUtils.equals("twitter.com", intentUrl.getHost())) {
                        IntentLauncher.openTwitterApp(StampBaseActivity.this, intentUrl.toString());
                        AnalyticsTracker.getInstance().sendEvent("button", "twitter");
                    } else {
                        IntentLauncher.openBrowser(getApplicationContext(), intentUrl.toString());
                        AnalyticsTracker.getInstance().sendEvent("button", "twitter");
                    }
                } catch (MalformedURLException e) {
                    // A malformed URL is only logged and nothing is opened.
                    e.printStackTrace();
                }
                // Runs after both success and failure, so the dialog always closes on Yes.
                dialog.cancel();
            }
        });
    }

    /**
     * The settings screen; the new badge for it is handled by the click listener set in initViews.
     */
    protected void openSettings() {
        Intent intent = new Intent(getApplicationContext(), SettingActivity.class);
        startActivity(intent);
    }

    /**
     * Shows the rating prompt through AppRater.
     */
    protected void rateApp() {
        new AppRater().show(this);
    }

    /**
     * Shows the info display for this activity through InfoDisplay.
     */
    protected void showInfo() {
        InfoDisplay.show(this);
    }

    /**
     * Called on every resume. It rewires the bar's click listener each time and switches the bar
     * style depending on whether completion has risen.
     */
    private void updateCompleteRate() {
        LinearLayout completeLayout = findViewById(R.id.LayoutCompleteRate);
        completeLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                openCompleteRate();
            }
        });
        TextView completeText = findViewById(R.id.TextCompleteRate);
        completeText.setText(R.string.complete_rate_confirm);
        // Sets the bordered foreground again on each call, regardless of the background chosen
        // below.
        completeLayout.setForeground(getDrawable(R.drawable.boder));

        // Compares the current percentage with the last stored rate; lastRate is only read here.
        // With 40 stored and 42 now, the highlighted background and the badge are shown. An equal
        // or lower percentage restores the plain background.
        int percent = StampBook.getInstance().getPercent();
        int lastRate = PreferenceStore.getInstance().getLastCompleteRate();
        // 新規達成があった場合背景色を切り替え
        if (percent > lastRate) {
            completeLayout.setBackgroundResource(R.drawable.bg_stamp_statusbar_flat_selector);
            findViewById(R.id.ImageCompleteNew).setVisibility(View.VISIBLE);
        } else {
            completeLayout.setBackgroundResource(R.drawable.bg_stamp_flat_selector);
            findViewById(R.id.ImageCompleteNew).setVisibility(View.GONE);
        }
    }
}
