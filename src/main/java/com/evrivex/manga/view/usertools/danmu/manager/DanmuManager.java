/*
 * Coordinates the danmu shown on the pages of a chapter, all through one shared instance.
 * loadChapters maps each page key to a DanmuTarget. loadDanmu, refreshDanmu and open start a
 * DanmuLoadTask thread, which gets the page's danmu through resolveDanmu (the file cache under the
 * app path's "bullet" directory first, then HTTP) and waits until the page is marked loaded. If
 * the page is still current, that thread then posts DanmuShowTask to the UI thread and hands a
 * DanmakuParser to the player. sendDanmu shows a new danmu locally, appends it to the page's cache
 * file and uploads it on its own thread. The current key, the keys being fetched, and the pause,
 * close and release flags all live on this instance and are read by the background tasks.
 */
package com.evrivex.manga.view.usertools.danmu.manager;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.litesuits.http.LiteHttpClient;
import com.litesuits.http.async.HttpAsyncExcutor;
import com.litesuits.http.request.Request;
import com.litesuits.http.request.param.HttpMethod;
import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.app.BaseApplication;
import com.evrivex.manga.view.business.util.DebugLog;
import com.evrivex.manga.view.business.util.LocalStore;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.core.network.NetworkUtil;
import com.evrivex.manga.view.custom.PathView;
import com.evrivex.manga.view.usertools.account.HttpUtil;
import com.evrivex.manga.view.usertools.account.UserManager;
import com.evrivex.manga.view.usertools.common.to.DanmuJsonTO;
import com.evrivex.manga.view.usertools.common.to.UserCredential;
import com.evrivex.manga.view.usertools.danmaku.DanmakuParser;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import master.flame.danmaku.a.k;

import org.json.JSONException;
import org.json.JSONObject;

public final class DanmuManager
{
    /**
     * Created on the first getInstance call; every later call returns the same object.
     */
    private static DanmuManager instance;
    /**
     * Package-visible so DanmuProgressTask and DanmuShowTask can set its count; release sets it to
     * null.
     */
    PathView danmuView;
    private Activity activity;
    
    /**
     * Keys in buildKey form whose fetch is in flight; fetchRemote and resolveDanmu add a key
     * before fetching and skip or wait when it is already present, and the fetch path removes it
     * once the response has been handled.
     */
    List<String> loadingKeys = new ArrayList<String>();

    /**
     * Page key to DanmuTarget, rebuilt by loadChapters and cleared by reset; for a key missing
     * here, sendDanmu, prefetchDanmu and the load tasks do nothing.
     */
    private Map<String, DanmuTarget> chapterInfos = new HashMap<String, DanmuTarget>();

    /**
     * Set by loadChapters and cleared by both init overloads' callers through init(k, ...) and
     * reset; showView requires it.
     */
    private boolean ready = false;

    /**
     * Reset to false by init(k, ...); showView acts only while it is true.
     */
    public boolean hidden = false;

    /**
     * Set by init(k, ...); package-visible so DanmuResetTask and DanmuPlaybackListener can call
     * it.
     */
    k player;

    /** the danmu parser to parse a single chapter **/
    private DanmakuParser chapterSource;

    /**
     * Manual pause set by pauseDanmu and cleared by resumeDanmu or DanmuPlaybackListener; onPause
     * and onResume skip player.g() and player.h() while it is set.
     */
    boolean paused = false;

    /**
     * Time of the last refresh that actually started a load; starting at 0 lets the first
     * refreshDanmu through.
     */
    private long lastRefreshTime = 0;

    /**
     * if true, danmu are not shown
     */
    public boolean suppressed = false;
    
    /**
     * Page keys passed to markLoaded; DanmuLoadTask waits for its key to appear here.
     */
    private Map<String, Boolean> loadedKeys = new HashMap<String, Boolean>();

    /**
     * Set by release and cleared by init(k, ...); a waiting DanmuLoadTask gives up once it is set.
     */
    private boolean released = false;

    /**
     * Set by close(): pages load without danmu until open().
     */
    private boolean closed = false;

    /**
     * Key of the page being shown, "" after init(k, ...) and reset; load tasks compare against it
     * to drop work for a page the reader has left.
     */
    private String currentKey = "";

    /**
     * get the DanmuManager instance
     * 
     * @return this instance
     */
    public static DanmuManager getInstance()
    {
        if (instance == null)
            instance = new DanmuManager();
        return instance;
    }

    
    
    /**
     * Builds the upload body field by field; on a JSONException the error is logged and the fields
     * added so far are still returned.
     */
    private static String toJson(DanmuJsonTO danmuJsonTO)
    {
        JSONObject json = new JSONObject();
        try
        {
            json.accumulate("token", danmuJsonTO.getToken());
            json.accumulate("email", danmuJsonTO.getEmail());
            json.accumulate("bookId", danmuJsonTO.getBookId());
            json.accumulate("bookChapterId", danmuJsonTO.getBookChapterId());
            json.accumulate("bookType", danmuJsonTO.getBookType());
            json.accumulate("bookSource", danmuJsonTO.getBookSource());
            json.accumulate("picPosition", danmuJsonTO.getPicPosition());
            json.accumulate("detail", danmuJsonTO.getDetail());
            json.accumulate("fontColor", danmuJsonTO.getFontColor());

        }
        catch (JSONException e)
        {
         
            DebugLog.logError(e.getMessage(), e);
        }
        return json.toString();
    }
    
    public void sendDanmu(Context context, String key, DanmuCallback listener,
        String detail, String color)
    {
        // Returns silently when there is no network, danmu are disabled, no credentials are
        // stored, or the key has no DanmuTarget.
        boolean isDanmuEnable = isDanmuEnabled(context);
        if (!NetworkUtil.isNetworkAvailable(context) || !isDanmuEnable)
            return;
        UserCredential credentials = UserManager.getUserCredentials(context);
        if (credentials == null)
            return;

        DanmuTarget chapterInfo = getChapter(key);
        if (chapterInfo == null)
            return;

        DanmuJsonTO danmuJsonTO = new DanmuJsonTO();
        danmuJsonTO.setEmail(credentials.getEmail());
        danmuJsonTO.setToken(credentials.getToken());
        danmuJsonTO.setBookType(chapterInfo.bookType);
        danmuJsonTO.setBookId(chapterInfo.bookId);
        danmuJsonTO.setBookChapterId(chapterInfo.bookChapterId);
        danmuJsonTO.setBookSource(chapterInfo.bookSource);
        danmuJsonTO.setPicPosition(chapterInfo.picPosition);
        danmuJsonTO.setDetail(detail);
        danmuJsonTO.setFontColor(color);

        // Show the danmu at once and add it to the local cache
        try
        {
            // The local display step runs only when an item is returned and both player and
            // chapterSource exist, that is, after a DanmuLoadTask has installed a parser; any
            // exception here is swallowed so the upload below still starts.
            master.flame.danmaku.danmaku.model.c danmu = master.flame.danmaku.danmaku.a.b.b();
            if (danmu != null && player != null && chapterSource != null)
            {
                danmu.b_3 = danmuJsonTO.getDetail();
                danmu.a = player.d() + 1200;
                danmu.j = context.getResources().getDimension(
                            R.dimen.font_danmu);
                // The color must be a decimal integer string: "-65536" parses, but "#FF0000"
                // throws and skips the rest of this local step.
                danmu.e = Integer.parseInt(danmuJsonTO.getFontColor());
                danmu.h = Color.BLACK;
                danmu.k = Color.MAGENTA;
                danmu.m = 1;
                player.a(danmu);

                // Reads the page's cache file, appends the new danmu and writes the file back; if
                // the page has no cache file yet, nothing is written and the count is left as it
                // was.
                DanmuJsonTO chapterJson = loadCache(danmuJsonTO.getBookType(),
                        danmuJsonTO.getBookId(), danmuJsonTO.getBookChapterId(),
                         danmuJsonTO.getPicPosition());

                if (chapterJson != null)
                {
                    List<DanmuJsonTO> list = chapterJson.getChild();
                    if (list != null) list.add(danmuJsonTO);
                    else
                    {
                        list = new ArrayList<DanmuJsonTO>();
                        list.add(danmuJsonTO);
                        chapterJson.setChild(list);
                    }
                    saveCache(danmuJsonTO.getBookType(), danmuJsonTO.getBookId(),
                            danmuJsonTO.getBookChapterId(),
                             danmuJsonTO.getPicPosition(), chapterJson);
                    
                    //Update num infos
                    int newNum = chapterJson.getChild().size();
                    // The count shown is the size of the cached list after the append, e.g. 41
                    // when the file held 40.
                    this.updateCount(newNum);
                }
            }
        }
        catch (Exception e)
        {
            // ignore
        }

       
        // The upload thread starts whether or not the local step succeeded.
        new Thread(this.new DanmuUploadTask(listener, danmuJsonTO)).start();
    }

    /**
     * This should be called when the activity pauses
     */
    public void onPause()
    {
        try
        {
            if (player != null)
            {
                // i() always runs; g() is skipped when the user has paused, because pauseDanmu
                // already made that call.
                player.i();
                if (!this.paused)
                    this.player.g();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * This should be called when the activity resumes
     */
    public void onResume()
    {

        try
        {
            if (player != null)
            {
                // h() is skipped while paused is set, since resumeDanmu makes that call when it
                // clears the flag; j() always runs, after h(), the reverse of the order in
                // onPause.
                if (!this.paused)
                    player.h();
                player.j();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Pause the danmu by user manual call
     */
    public void pauseDanmu(Context context)
    {
        try
        {
            // Item 3 switches to the resume drawable even when danmu are disabled; the flag and
            // player change only when danmu are enabled and not already paused, so repeated calls
            // call g() only once.
            if (danmuView != null)
                danmuView.setItemBackground(3, R.drawable.danmu_resume);
            boolean isDanmuEnable = isDanmuEnabled(context);
            if (isDanmuEnable && !this.paused)
            {
                this.paused = true;
                if (player != null)
                    this.player.g();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }

    /**
     * Resume the danmu by user manual call
     */
    public void resumeDanmu(Context context)
    {
        try
        {
            // The drawable is switched before the enable check; with danmu disabled, paused keeps
            // its value.
            if (danmuView != null)
                danmuView.setItemBackground(3, R.drawable.danmu_pause);
            boolean isDanmuEnable = isDanmuEnabled(context);
            if (!isDanmuEnable)
                return;
            if (this.paused)
            {
                this.paused = false;
                if (player != null)
                    this.player.h();
            }
        }
        catch (Exception e)
        {
            // ignore
        }
    }
    
    public boolean isPaused(){
        return this.paused;
    }

    public void refreshDanmu(Context context)
    {
        // Refresh will load danmu background
        DanmuTarget chapter = this.getChapter(currentKey);
        if (chapter != null)
        {
            DanmuJsonTO danmuJsonTO = loadCache(
                    chapter.bookType, chapter.bookId, chapter.bookChapterId,
                    chapter.picPosition);
            // Reloads only when the current page already has a cache file and more than 2000 ms
            // have passed since the last refresh that started a load: taps at 10.0 s and 11.5 s
            // start one load, and a third tap at 12.1 s starts another.
            if (danmuJsonTO != null
                    && System.currentTimeMillis() - lastRefreshTime > 2000)
            {
                lastRefreshTime = System.currentTimeMillis();
                new Thread(this.new DanmuLoadTask(this.currentKey, context)).start();
            }
        }
    }

    /**
     * initialize helper for danmu
     * 
     * @param player the danmaku player to display the danmu
     * @param danmuView danmu view
     * @param activity the activity that call this method
     */
    public void init(k player , PathView danmuView ,
            Activity activity)
    {
       // Resets per-reader state: clears the current key, the ready, hidden, closed and released
       // flags, calls player.b() then player.a(), and keeps the view GONE until showView.
       currentKey ="";
        this.released = false;
        this.player = player;
        this.player.b();
        this.player.a();
        this.danmuView = danmuView;
        this.danmuView.setVisibility(View.GONE);
        this.activity = activity;
        this.ready = false;
        this.hidden = false;
        this.closed = false;
    }

    /**
     * Turns the danmu off from the reader's menu: the player is cleared and stays empty.
     */
    public void close()
    {
        // init() runs DanmuResetTask on its own thread; closed stays set, and any later
        // DanmuLoadTask creates its parser disabled.
        this.closed = true;
        init();
    }

    /**
     * Turns the danmu on again and reloads the current page's danmu.
     */
    public void open()
    {
        this.closed = false;
        // The activity serves as the context for the reload; after release it is null, so nothing
        // reloads, though closed is still cleared.
        if (activity != null)
            new Thread(this.new DanmuLoadTask(currentKey, activity)).start();
    }

    public void showView()
    {
        // The view becomes visible only if all of these hold: a view exists, hidden is true,
        // chapters are loaded, the current page is marked loaded, an activity exists, the network
        // is up, the preference is on and suppressed is false; otherwise its visibility is left
        // unchanged.
        if (danmuView != null && this.hidden && ready && this.isLoaded(currentKey))
        {
            // only show it when the danmu has been fetch from server
            if (activity != null && NetworkUtil.isNetworkAvailable(activity)
                    && isDanmuEnabled(activity) 
                    && !suppressed)
                this.danmuView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * hide the danmu view
     */
    public void hideView()
    {
        // make it invisible but not GONE to make its space to it, let it not
        // affect the layout
        if (danmuView != null)
        {
            this.danmuView.setVisibility(View.INVISIBLE);
            this.danmuView.collapse();
        }
    }

    /**
     * reset the helper: resume the danmu and clear the loaded chapters
     */
    public void reset(Context context)
    {
        // resumeDanmu runs first, so a manual pause is lifted before the page maps and current key
        // are emptied.
        this.resumeDanmu(context);
        this.ready = false;
        this.chapterInfos.clear();
        this.loadedKeys.clear();
        currentKey="";
        
        
    }

    public void loadChapters(List<String> keys, String bookType,
            String bookId, String chapterId, String bookSource)
    {
        // ready is set first because showView requires it; showView runs before the maps are
        // replaced, so it still checks the previous loadedKeys.
        this.ready = true;
        this.showView();
        this.loadedKeys = new HashMap<String, Boolean>();
        this.chapterInfos = new HashMap<String, DanmuTarget>();
        if (keys != null)
        {
            // The list index becomes the page's picPosition: for keys ["p0","p1","p2"], "p2" gets
            // position "2"; a null list leaves both maps empty.
            for (int i = 0; i < keys.size(); i++)
            {
                DanmuTarget chapterInfo = new DanmuTarget(bookType,
                        bookId, chapterId, i + "", bookSource);
                this.chapterInfos.put(keys.get(i), chapterInfo);
            }
        }
    }

    public void markLoaded(String key)
    {
        loadedKeys.put(key, true);
    }

    public boolean isLoaded(String key)
    {
        // A key that is missing or mapped to false counts as not loaded.
        Boolean value = loadedKeys.get(key);
        return value != null && value == true;
    }

    /**
     * reset the processor to start load new danmu, old danmu will be cleared
     */
    public void init()
    {
        // The reset is done off the calling thread by DanmuResetTask.
        new Thread(new DanmuResetTask(this)).start();
    }

    /** update the danmu loading progress **/
    public void updateCount(int num)
    {
        // Posts DanmuProgressTask to the UI thread, so it can be called from any thread; it does
        // nothing before init(k, ...) sets the view or after release.
        if (activity != null && this.danmuView != null)
            this.activity.runOnUiThread(new DanmuProgressTask(this, num));
    }

    private DanmuTarget getChapter(String key)
    {
        // A null key returns null instead of being looked up in the map.
        if (key == null)
            return null;
        return this.chapterInfos.get(key);
    }

    /**
     * load the danmu of the page with the given key
     * 
     * @param key the key of the page
     */
    public synchronized void loadDanmu(Context context, String key)
    {
        // suppressed is cleared first, even when the network or preference check then returns
        // early.
        this.suppressed = false;
        boolean isDanmuEnabled = DanmuManager.isDanmuEnabled(context);
        if (!NetworkUtil.isNetworkAvailable(context))
            return;
        if (!isDanmuEnabled)
            return;
        // A request for the page that is already current returns without reloading, so repeated
        // calls for one page start only one task.
        if (!isCurrentKey(key))
        {
            this.currentKey = key;
        }
        else
            return;
        new Thread(this.new DanmuLoadTask(key, context)).start();
        // The view is hidden only when the new page is not yet marked loaded.
        if (!this.isLoaded(currentKey))
            this.hideView();
    }

    /**
     * Asynchronous fetch used by DanmuPrefetchTask: a key already in loadingKeys is skipped, and
     * BulletFetchHandler later saves the result and releases the key.
     */
    synchronized void fetchRemote(Context context, String bookType,
            String bookId, String chapterId, String chapterCount)
    {
        // Parts ("1","25","7","3") give the key "1/25/7/3", which is also the suffix of the
        // request URL.
        String key = DanmuManager.buildKey(bookType, bookId, chapterId,
                chapterCount);
        if (!loadingKeys.contains(key)) {
            loadingKeys.add(key);
        } else
            return;

        final String url = "https://cdn.danmu-service.example/usermanagerapi/usermanager/bullet/getBullet/"
                + key;
        LiteHttpClient client = LiteHttpClient.a(context);
        HttpAsyncExcutor async = new HttpAsyncExcutor();
        Request request = new Request(url);
        request.a(HttpMethod.Get);
        async.a(client, request, new BulletFetchHandler(this, context,
                bookType, bookId, chapterId, chapterCount, key));
    }

    /**
     * Blocks until the danmu is loaded or the wait times out
     */
    public DanmuJsonTO resolveDanmu(String bookType, String bookId,
            String chapterId, String chapterCount)
    {
        // Load cache first
        DanmuJsonTO danmuJsonTO = loadCache(bookType, bookId,
                chapterId, chapterCount);
        // A cache hit returns at once, with no network call.
        if (danmuJsonTO == null)
        {
            // Add the key to loadingKeys
            String key = DanmuManager.buildKey(bookType, bookId, chapterId,
                    chapterCount);
            // The first caller claims the key and fetches it itself; a caller that finds the key
            // already claimed polls the cache instead.
            if (!loadingKeys.contains(key))
            {
                loadingKeys.add(key);
            }
            else
            {
                // Polls every 500 ms for up to 15000 ms, about 30 tries, and returns null if the
                // other fetch never writes the cache.
                long begin = System.currentTimeMillis();
                // Block the thread until the danmu is loaded or timeout
                while (System.currentTimeMillis() - begin < 15000)
                {
                    // If found danmu
                    danmuJsonTO = loadCache(bookType, bookId, chapterId,
                            chapterCount);
                    if (danmuJsonTO != null)
                    {
                        break;
                    }

                    // Loop until danmu is loaded
                    try
                    {
                        Thread.sleep(500);
                    }
                    catch (InterruptedException e)
                    {
                        DebugLog.logError(e.getMessage(), e);
                    }
                }
                return danmuJsonTO;
            }

            // Load data
            String url = "https://cdn.danmu-service.example/usermanagerapi/usermanager/bullet/getBullet/"
                    + key;
            // The request runs on the caller's thread, which is a DanmuLoadTask thread when called
            // from waitForDanmu.
            String json = HttpUtil.getText(url);
            danmuJsonTO = HttpUtil.parseJson(json, DanmuJsonTO.class);
            // Only a parsed result is cached; when parsing gives null, the key is released and
            // null is returned, so the next caller tries again.
            if (danmuJsonTO != null)
            {
                saveCache(bookType, bookId, chapterId, chapterCount,
                        danmuJsonTO);

                // Remove key from list
                loadingKeys.remove(key);
                return danmuJsonTO;
            }
            // Remove key from list
            loadingKeys.remove(key);
        }

        return danmuJsonTO;
    }

    public void prefetchDanmu(Context context, String key)
    {
        try
        {
            // Fills the cache for a page without showing anything; DanmuPrefetchTask skips pages
            // that are already cached, and any Throwable is swallowed.
            boolean isDanmuEnable = this.isDanmuEnabled(context);
            if (!NetworkUtil.isNetworkAvailable(context) || !isDanmuEnable)
                return;

            DanmuTarget chapterInfo = getChapter(key);
            if (chapterInfo != null)
                new Thread(new DanmuPrefetchTask(this, chapterInfo,
                        context)).start();
        }
        catch (Throwable e)
        {
            // ignore, prefetch
        }
    }

    public static boolean isDanmuEnabled(Context cxt)
    {
        String result = (String) PrefsUtils.getDefault(cxt, "danmuOptions", "Y");
        // A missing or null preference counts as enabled: "Y" or "y" enables danmu, while "N" or
        // any other value disables them.
        return result == null || "Y".equalsIgnoreCase(result);
    }
    
    /** Save to cache **/
    public static void saveCache(String bookType, String bookId, String chapterId,
            String chapterCount, DanmuJsonTO danmuJsonTO)
    {
        // Creates the "bullet" directory under the app path if it is missing; the page's file name
        // comes from buildFileName.
        File bulletDir = new File(BaseApplication.getInstance().getValidatedPath(), "bullet");
        if (!bulletDir.exists() || !bulletDir.isDirectory())
            bulletDir.mkdirs();
        
        String fileName = buildFileName(bookType, bookId, chapterId,
        		chapterCount);
        
        File file = new File(bulletDir, fileName);

        LocalStore.writeObject(danmuJsonTO, file);
    }
    
    /** Load from cache **/
    public static DanmuJsonTO loadCache(String bookType, String bookId, String chapterId,
            String chapterCount)
    {
        // The directory is not created here; a non-null object read from the file is cast to
        // DanmuJsonTO, so the file must hold one.
        File bulletDir = new File(BaseApplication.getInstance().getValidatedPath(), "bullet");
        
    	String fileName = buildFileName(bookType, bookId, chapterId,
    			chapterCount);
    	
    	 File file = new File(bulletDir, fileName);

        Object obj = LocalStore.readObject(file);

        return obj != null ? (DanmuJsonTO) obj : null;
       
    }
    
    private static String buildKey(String bookType, String bookId, String chapterId,
    		String chapterCount)
    {
    	// Parts ("1","25","7","3") give "1/25/7/3"; this form is used for loadingKeys and the
    	// request URL, never for file names.
    	return bookType + "/"  + bookId + "/" + chapterId + "/"
    			+ chapterCount;
    }
    
    /**
     * Joins the parts with "_" separators, so different part splits such as "1"+"23" and "12"+"3"
     * map to different files.
     */
    private static String buildFileName (String bookType, String bookId, String chapterId,
    		String chapterCount)
    {
    	// Parts ("1","25","7","3") give the file name "1_25_7_3".
    	return bookType + "_" + bookId + "_" + chapterId + "_"
    			+ chapterCount;
    }
    
    public void release()
    {
        // After release, updateCount, showView, hideView and open do nothing, and waiting load
        // tasks stop; init(k, ...) clears the flag.
        this.released = true;
        this.danmuView = null;
        this.activity = null;
    }

    synchronized boolean isCurrentKey(String key)
    {
        // Synchronized on the instance like loadDanmu, which sets currentKey; a null current key
        // never matches.
        return this.currentKey == null ? false : this.currentKey.equals(key);
    }

    /**
     * picPosition holds the page index from loadChapters; bookSource is read only by sendDanmu for
     * the upload.
     */
    final class DanmuTarget
    {
        DanmuTarget(String bookType, String bookId,
                String bookChapterId, String picPosition,
                String bookSource)
        {
            this.bookType = bookType;
            this.bookId = bookId;
            this.bookChapterId = bookChapterId;
            this.picPosition = picPosition;
            this.bookSource = bookSource;
        }

        String bookType;

        String bookId;

        String bookChapterId;

        String picPosition;

        String bookSource;

    }

    /**
     * Started on its own thread by sendDanmu: it posts the toJson body and, only when a listener
     * was given, parses the reply.
     */
    final class DanmuUploadTask implements Runnable
    {
        private DanmuCallback listener;

        private DanmuJsonTO danmuJsonTO;

        public DanmuUploadTask(DanmuCallback listener,
                DanmuJsonTO danmuJsonTO)
        {
            this.listener = listener;
            this.danmuJsonTO = danmuJsonTO;
        }

        @Override
        public void run()
        {
            String result = HttpUtil.postJson(
                    "https://api.danmu-service.example/usermanagerapi/usermanager/bullet/addBullet",
                    DanmuManager.toJson(danmuJsonTO));
            if (listener != null)
            {
                DanmuJsonTO danmuJsonTO = HttpUtil.parseJson(
                        result, DanmuJsonTO.class);
                if (danmuJsonTO == null)
                {
                    // the failure is not reported further
                    new Exception();
                }
            }
        }
    }

    /**
     * Started on a new thread by loadDanmu, refreshDanmu and open, for one page key.
     */
    final class DanmuLoadTask implements Runnable
    {
        /**
         * Alias of the enclosing instance, through which DanmuShowTask and DanmuPlaybackListener
         * reach the manager.
         */
        final DanmuManager manager = DanmuManager.this;

        String key;

        /**
         * Number of danmu resolved for the page, left at 0 when the list is empty or null;
         * DanmuShowTask displays it.
         */
        int count = 0;

        private Context context;

        public DanmuLoadTask(String key, Context context)
        {
            this.key = key;
            this.context = context;
        }

        private boolean waitForDanmu()
        {
            // Returns false when there is no player, no DanmuTarget for the key or no resolved
            // danmu, and true only once the key has been marked loaded.
            if (DanmuManager.this.player != null)
            {
                try
                {
                    // The same player calls as DanmuResetTask, plus a zero count, before the
                    // fetch; exceptions are ignored so the load goes on.
                    DanmuManager.this.player.f();
                    DanmuManager.this.player.k();
                    DanmuManager.this.player.c();
                    DanmuManager.this.updateCount(0);
                }
                catch (Exception e)
                {
                    // ignore
                }

                DanmuTarget chapter = DanmuManager.this.getChapter(key);
                if (chapter == null)
                    return false;

                // Get danmu
                DanmuJsonTO danmuJsonTO = DanmuManager.this.resolveDanmu(chapter.bookType,
                		chapter.bookId, chapter.bookChapterId,
                        chapter.picPosition);
                // resolveDanmu above can block for up to 15 s of polling or for its HTTP call; a
                // null result ends with false, while an empty child list still goes on to wait
                // with count 0.
                List<DanmuJsonTO> result = null;
                if (danmuJsonTO != null)
                    result = danmuJsonTO.getChild();
                else
                    return false;
                boolean isReady = result != null && result.size() != 0;

                if (isReady)
                    this.count = result.size();

                // Waits for markLoaded on this key, polling every 200 ms for up to 15 s (about 75
                // polls), and gives up early on network loss, on release, or when another page has
                // become current.
                long begin = System.currentTimeMillis();
                // Block the thread until the danmu is loaded or timeout
                while (!DanmuManager.this.isLoaded(this.key))
                {
                    // make 15 seconds timeout, also returns false if network is
                    // gone
                    if (System.currentTimeMillis() - begin >= 15000
                            || !NetworkUtil.isNetworkAvailable(this.context)
                            || DanmuManager.this.released || !DanmuManager.this.isCurrentKey(this.key))
                        return false;

                    // loop until danmu is loaded
                    try
                    {
                        Thread.sleep(200);
                    }
                    catch (InterruptedException e)
                    {
                        DebugLog.logError(e.getMessage(), e);
                    }
                }
                // danmu is loaded and parsed
                return true;
            }

            return false;
        }

        @Override
        public void run()
        {
            // load danmu background, it should not impact the foreground task
            boolean loaded = this.waitForDanmu();

            // Work for a page the reader has left is dropped; DanmuShowTask is posted even when
            // the wait failed.
            if (DanmuManager.this.isCurrentKey(this.key))
            {
                if (DanmuManager.this.activity != null)
                    DanmuManager.this.activity
                            .runOnUiThread(new DanmuShowTask(this));
                DanmuTarget chapter = DanmuManager.this.getChapter(key);
                if (chapter == null)
                    return;
                // Checked again because currentKey can change on another thread between the two
                // checks.
                if (!DanmuManager.this.isCurrentKey(this.key))
                    return;
                DanmuManager.this.chapterSource = new DanmakuParser(
                        this.context, chapter.bookType, chapter.bookId,
                        chapter.bookChapterId, chapter.picPosition);
                // The parser is enabled only when the wait above succeeded and the danmu are not
                // closed.
                DanmuManager.this.chapterSource.setEnabled(loaded && !DanmuManager.this.closed);
                // The listener is registered before the parser is handed over; exceptions from
                // handing over the parser are dropped.
                DanmuManager.this.player
                        .a(new DanmuPlaybackListener(this));
                try
                {
                    DanmuManager.this.player.a(DanmuManager.this.chapterSource);
                }
                catch (Exception e)
                {
                }
            }
        }
    }
}
