package com.evrivex.manga.view.business.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.google.android.gms.ads.AdView;
import com.inmobi.ads.InMobiBanner;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.evrivex.manga.view.business.base.to.AdvertInfo;
import com.evrivex.manga.view.business.base.to.ApplovinTO;
import com.evrivex.manga.view.business.base.to.ImageInfo;
import com.evrivex.manga.view.business.common.to.JsonTO;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * The app's adverts, from the server's two advert replies:
 * advert/all: the book adverts of the detail pages, one per child
 * (type + id = the book's type and id, views = link, child = images);
 * advert/allAdvert/{lang}: the reader and list adverts, one per child
 * (type "read" or "list", title = network: "inmobi", "google" or a house advert, views = link,
 * position = persent, child = images).
 * An image child has imageUrl, position = width and views = height.
 * persent is the share (in %) of reads or lists that show the advert; -200 marks a house
 * advert shown as a plain picture, always.
 */
public final class AdManager {

    /**
     * The persent value of a house advert. pickAdvert weighs it as 100, so a house advert alone
     * fills every pick of its type.
     */
    public static final int HOUSE_ADVERT = -200;

    private static final String BOOK_ADVERT_FILE = "all.txt";
    private static final String ADVERT_FILE = "allAdvert.txt";

    /**
     * Shared by pickAdvert and pickRandomImage.
     */
    static Random random = new Random();

    /**
     * Null until this run loads them or reads the stored file; an empty map means loaded with
     * none.
     */
    private static Map<String, AdvertInfo> bookAdverts;
    /**
     * Null until loaded, as bookAdverts; getAdverts tells "not yet read" apart from "read, none"
     * by this null.
     */
    private static List<AdvertInfo> adverts;
    /**
     * The reader's advert, kept until resetAdvertCache (a new chapter).
     */
    private static AdvertInfo readAdvert;

    private static File advertFile(Context context, String name) {
        File dir = new File(context.getFilesDir(), "advert");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return new File(dir, name);
    }

    /**
     * Any failure, a null text or a non-number, gives the default; " 30 " gives 30.
     */
    private static int parseInt(String text, int defaultValue) {
        try {
            return Integer.parseInt(text.trim());
        } catch (Exception e) {
            return defaultValue;
        }
    }

    /**
     * A missing or unreadable position gives persent 0, which pickAdvert never picks; missing
     * image sizes become 0. The image list is never null, only empty.
     */
    static AdvertInfo toAdvert(JsonTO to) {
        AdvertInfo advert = new AdvertInfo();
        advert.setType(to.getType());
        advert.setTitle(to.getTitle());
        advert.setAdvertUrl(to.getViews());
        advert.setPersent(parseInt(to.getPosition(), 0));
        List<ImageInfo> images = new ArrayList<ImageInfo>();
        if (to.getChild() != null) {
            for (JsonTO child : to.getChild()) {
                ImageInfo image = new ImageInfo();
                image.setImageUrl(child.getImageUrl());
                image.setWidth(parseInt(child.getPosition(), 0));
                image.setHeigth(parseInt(child.getViews(), 0));
                images.add(image);
            }
        }
        advert.setAdvertImageUrlList(images);
        return advert;
    }

    /**
     * The book adverts (advert/all), kept by book type + id, and stored for later starts.
     */
    public static void handleAdvertResult(Context context, JsonTO jsonTO) {
        // Built apart and swapped in whole, so readers never see a half-filled map.
        Map<String, AdvertInfo> map = new HashMap<String, AdvertInfo>();
        if (jsonTO != null && jsonTO.getChild() != null) {
            for (JsonTO child : jsonTO.getChild()) {
                // Type and id are joined with no separator: type "comic" with id 12 gives
                // "comic12". A later child with the same key replaces an earlier one.
                map.put(child.getType() + child.getId(), toAdvert(child));
            }
        }
        bookAdverts = map;
        LocalStore.writeObject(jsonTO, advertFile(context, BOOK_ADVERT_FILE));
    }

    /**
     * The reader and list adverts (advert/allAdvert).
     */
    public static void handleAllAdvertResult(Context context, JsonTO jsonTO) {
        // Built apart and swapped in whole, as the book adverts. Unlike handleAdvertResult this
        // does not store the reply; storeAllAdvertResult does.
        List<AdvertInfo> list = new ArrayList<AdvertInfo>();
        if (jsonTO != null && jsonTO.getChild() != null) {
            for (JsonTO child : jsonTO.getChild()) {
                list.add(toAdvert(child));
            }
        }
        adverts = list;
    }

    public static void storeAllAdvertResult(Context context, JsonTO jsonTO) {
        LocalStore.writeObject(jsonTO, advertFile(context, ADVERT_FILE));
    }

    /**
     * Switches InMobi on while the reply names it.
     */
    public static void initAdvertConfig(Context context) {
        // An advert titled "inmobi" of any type switches InMobi on; a reply without one writes
        // false over an earlier true.
        boolean inmobi = false;
        for (AdvertInfo advert : getAdverts(context)) {
            if ("inmobi".equalsIgnoreCase(advert.getTitle())) {
                inmobi = true;
            }
        }
        PrefsUtils.putDefault(context, PreferenceKeys.spInmobiActiveKey, inmobi);
    }

    /**
     * New adverts take effect at once: the reader picks again.
     */
    public static void updateAdvertState(Context context) {
        // Only the reader's pick is cached; list adverts are rolled again on every call anyway.
        resetAdvertCache();
    }

    /**
     * Whether this run already has the adverts of that kind: "advert" (the book adverts), or an
     * advert type ("read", "list").
     */
    public static boolean isAdvertLoaded(Context context, String kind) {
        // Only this run's book adverts count here; the stored file is not read.
        if ("advert".equals(kind)) {
            return bookAdverts != null && !bookAdverts.isEmpty();
        }
        // Unlike getAdverts, the stored file is not read here.
        if (adverts == null) {
            return false;
        }
        for (AdvertInfo advert : adverts) {
            if (kind.equalsIgnoreCase(advert.getType())) {
                return true;
            }
        }
        return false;
    }

    /**
     * The adverts of this run, or else those stored by an earlier one.
     */
    private static List<AdvertInfo> getAdverts(Context context) {
        if (adverts == null) {
            // After a stored reply is read, adverts stays set for the run. With nothing stored,
            // adverts stays null and the next call tries the file again.
            Object stored = LocalStore.readObject(advertFile(context, ADVERT_FILE));
            if (stored instanceof JsonTO) {
                handleAllAdvertResult(context, (JsonTO) stored);
            } else {
                return new ArrayList<AdvertInfo>();
            }
        }
        return adverts;
    }

    /**
     * Picks one advert of the type: each gets the share of picks its persent says (a house advert
     * counts as 100); what the shares leave below 100 picks none.
     */
    static AdvertInfo pickAdvert(List<AdvertInfo> all, String type) {
        // Types match ignoring case. A persent that is null, zero or negative (other than
        // HOUSE_ADVERT) never gets picked.
        List<AdvertInfo> candidates = new ArrayList<AdvertInfo>();
        List<Integer> weights = new ArrayList<Integer>();
        int sum = 0;
        for (AdvertInfo advert : all) {
            if (!type.equalsIgnoreCase(advert.getType()) || advert.getPersent() == null) {
                continue;
            }
            int weight = advert.getPersent() == HOUSE_ADVERT ? 100 : Math.max(advert.getPersent(), 0);
            if (weight > 0) {
                candidates.add(advert);
                weights.add(weight);
                sum += weight;
            }
        }
        if (sum == 0) {
            return null;
        }
        // Rolling over at least 100 leaves what the shares don't reach to "none". With shares 30
        // and 20 (sum 50), rolls 0-29 pick the first, 30-49 the second and 50-99 none. With a
        // house advert and a 30 (sum 130), every roll picks one, and the house advert gets 100 of
        // 130.
        int roll = random.nextInt(Math.max(sum, 100));
        for (int i = 0; i < candidates.size(); i++) {
            roll -= weights.get(i);
            if (roll < 0) {
                return candidates.get(i);
            }
        }
        return null;
    }

    /**
     * The reader's advert for this chapter (picked once, until resetAdvertCache).
     */
    public static AdvertInfo getReadAdvert(Context context) {
        // A null pick is not kept, so while nothing was picked every call rolls again.
        if (readAdvert == null) {
            readAdvert = pickAdvert(getAdverts(context), "read");
        }
        return readAdvert;
    }

    public static AdvertInfo getListAdvert(Context context) {
        return pickAdvert(getAdverts(context), "list");
    }

    public static void resetAdvertCache() {
        readAdvert = null;
    }

    /**
     * Each image is equally likely; null for a null or empty list.
     */
    public static ImageInfo pickRandomImage(List<ImageInfo> images) {
        if (images == null || images.isEmpty()) {
            return null;
        }
        return images.get(random.nextInt(images.size()));
    }

    /**
     * The book adverts of the detail pages, by book type + id.
     */
    public static Map<String, AdvertInfo> loadAdverts(Context context) {
        // With nothing stored, bookAdverts stays null and null is returned. Reading the file goes
        // through handleAdvertResult, which writes the same reply back.
        if (bookAdverts == null) {
            Object stored = LocalStore.readObject(advertFile(context, BOOK_ADVERT_FILE));
            if (stored instanceof JsonTO) {
                handleAdvertResult(context, (JsonTO) stored);
            }
        }
        return bookAdverts;
    }

    private static void openOnClick(View view, final Context context, final String link) {
        // Without a link no listener is set, and any listener set before stays on the view.
        if (TextUtils.isEmpty(link)) {
            return;
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(link)));
            }
        });
    }

    /**
     * A house advert's picture, opening its link when tapped.
     */
    public static ImageView createAdImageView(Context context, AdvertInfo advert, ImageInfo image) {
        ImageView view = new ImageView(context);
        view.setAdjustViewBounds(true);
        view.setScaleType(ImageView.ScaleType.FIT_CENTER);
        // Without an image the view stays empty but still opens the link.
        if (image != null) {
            ImageLoader.getInstance().displayImage(image.getImageUrl(), view);
        }
        openOnClick(view, context, advert.getAdvertUrl());
        return view;
    }

    /**
     * Shows a book advert in the detail page's advert view.
     */
    public static void showAdvert(ImageView view, AdvertInfo advert, Activity activity) {
        ImageInfo image = pickRandomImage(advert.getAdvertImageUrlList());
        // An advert without images leaves the view untouched: its visibility and click stay as
        // they were.
        if (image == null) {
            return;
        }
        ImageLoader.getInstance().displayImage(image.getImageUrl(), view);
        view.setVisibility(View.VISIBLE);
        openOnClick(view, activity, advert.getAdvertUrl());
    }

    /**
     * True when the reader shows no InMobi banner: InMobi is not named by the advert reply.
     */
    public static boolean isAdEnabled(Context context) {
        // Reads the flag initAdvertConfig writes; before that runs it is false, so this gives
        // true.
        return !(Boolean) PrefsUtils.getDefault(context, PreferenceKeys.spInmobiActiveKey, false);
    }

    public static InMobiBanner getInMobiBanner(Context context) {
        return new InMobiBanner(context, 0L);
    }

    public static AdView getAdmobView(Context context) {
        return new AdView(context);
    }

    /**
     * A native advert for a list, or null. Native adverts come from the AppLovin SDK, which this
     * build has only as a stand-in that serves none.
     */
    public static ApplovinTO getApplovinListAd(Context context) {
        return null;
    }
}
