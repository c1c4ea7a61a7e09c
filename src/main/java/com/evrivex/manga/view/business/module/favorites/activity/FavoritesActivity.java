/*
 * Runs the favorites screen. It reads the saved layout flag and sort choice, then wires the tab
 * group, the action bar and a sort popup. It then asks FavoritesManager for the user's favorites
 * and hands the reply to FavoritesUserDataCallback. The sort bar and every popup row share one
 * SortMenuClickListener, which calls back into showState, changeView and sort; the last two
 * forward to whatever fragment currentFragment holds. The selected tab is kept as Boolean tags on
 * the tab group's children 0, 2 and 3. onCreate's call order matters because later steps use views
 * that earlier steps look up.
 */
package com.evrivex.manga.view.business.module.favorites.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.evrivex.manga.usedtion.R;
import com.evrivex.manga.view.business.base.activity.BaseActivity;
import com.evrivex.manga.view.business.module.common.PreferenceKeys;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesCommunityFrament;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesFictionFrament;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesFragment;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesMangaFrament;
import com.evrivex.manga.view.business.module.favorites.fragment.FavoritesOriginalFrament;
import com.evrivex.manga.view.business.util.PrefsUtils;
import com.evrivex.manga.view.usertools.account.FavoritesManager;

// Referenced classes of package com.evrivex.manga.view.business.module.favorites.activity:
//            SortMenuClickListener, SyncClickListener, TabChangeListener, FavoritesUserDataCallback

public class FavoritesActivity extends BaseActivity
{

    /**
     * Created in the constructor so it already exists when prepareActionBar and
     * initFavoritesSortPopup attach it; one instance serves the sort bar and all four popup rows.
     */
    private View.OnClickListener sortClickListener;
    /**
     * Holds the list/grid toggle and the three sort rows; built in initFavoritesSortPopup, then
     * shown and dismissed by SortMenuClickListener.
     */
    PopupWindow sortPopup;
    FragmentManager fragmentManager;
    private TextView sortLabel;
    private TextView sortAtozView;
    private TextView sortAddedView;
    private TextView sortUpdateView;
    /**
     * Each code path that sets the arrows leaves exactly one of the three VISIBLE, marking the
     * active sort; SortMenuClickListener reads this back with isShown.
     */
    ImageView sortAtozArrow;
    ImageView sortAddedArrow;
    ImageView sortUpdateArrow;
    /**
     * Read from the listViewKey preference in onCreate; changeView sets it to the negation of its
     * argument and saves it.
     */
    public boolean gridView;
    /**
     * Target of the sort and layout-change forwarding; null or a fragment type with no branch is
     * simply skipped.
     */
    FavoritesFragment currentFragment;
    /**
     * Made visible by FavoritesUserDataCallback when fetching favorites fails; tapping it runs
     * SyncClickListener.
     */
    LinearLayout noticeLayout;
    private RadioButton mangaRadio;
    private RadioButton communityRadio;
    private RadioGroup tabGroup;

    public FavoritesActivity()
    {
        sortClickListener = new SortMenuClickListener(this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        // Read before showState so the label matches the saved layout; defaults to false when the
        // key was never written.
        gridView = ((Boolean)PrefsUtils.getDefault(this, PreferenceKeys.listViewKey, Boolean.valueOf(false))).booleanValue();
        // Must run before initRadioGroup, because it assigns tabGroup, which initRadioGroup uses
        // immediately.
        initParams();
        initRadioGroup();
        prepareActionBar();
        // The sort is stored as a string resource id, defaulting to favorites_sort_atoz. The popup
        // must exist before showState, which writes to its sortLabel.
        initFavoritesSortPopup(((Integer) PrefsUtils.getDefault(this, PreferenceKeys.favoritesSortKey, Integer.valueOf(R.string.favorites_sort_atoz))).intValue());
        showState(gridView);
        // Runs last, once noticeLayout, which the failure path shows, has been found.
        FavoritesManager.fetchFavorites(getActivity(), new FavoritesUserDataCallback(this));
    }

    /**
     * false selects the state1 text and true the state2 text; onCreate passes the layout flag, and
     * a toggle passes its negation.
     */
    final void showState(boolean flag)
    {
        if(!flag)
            sortLabel.setText(R.string.favorites_sort_change_state1);
        else
            sortLabel.setText(R.string.favorites_sort_change_state2);
    }

    private void initParams()
    {
        tabGroup = (RadioGroup)findViewById(R.id.favoritesMainTabGroup);
        fragmentManager = getSupportFragmentManager();
        mangaRadio = (RadioButton)findViewById(R.id.favoritesManga);
        communityRadio = (RadioButton)findViewById(R.id.favoritesCommunity);
        noticeLayout = (LinearLayout)findViewById(R.id.ll_favorites_notice);
        noticeLayout.setOnClickListener(new SyncClickListener(this));
        // Without manga, the manga and community tabs are set to GONE (8), so they take no space
        // in the group.
        if(!getIsNeedOpenManga())
        {
            mangaRadio.setVisibility(8);
            communityRadio.setVisibility(8);
        }
    }

    private void initRadioGroup()
    {
        // Attached before performClick so that the initial selection reaches TabChangeListener the
        // same way a tap would.
        tabGroup.setOnCheckedChangeListener(new TabChangeListener(this));
        if(!getIsNeedOpenManga())
        {
            // Without manga, child 2 is the starting tab and children 0, 1 and 3 have their tags
            // cleared; otherwise child 0 starts and 1 to 3 are cleared.
            tabGroup.getChildAt(2).performClick();
            removeTagWithoutId(2);
        } else
        {
            tabGroup.getChildAt(0).performClick();
            removeTagWithoutId(0);
        }
    }

    /**
     * Maps a tab's view id to a new fragment and records that tab's child index. The child is
     * tagged true, the other children 0 to 3 are tagged false, and the search index is set to the
     * same index. The sort bar is shown (0) for manga and original but set GONE (8) for community,
     * which sort() and changeView() have no branch for. Any unmatched id falls into the manga
     * case, and child index 1 is never chosen here.
     */
    final FavoritesFragment getInstanceByIndex(int i)
    {
        FavoritesFragment favoritesfragment;
        switch(i)
        {
        default:
        case R.id.favoritesManga:
            favoritesfragment = new FavoritesMangaFrament();
            tabGroup.getChildAt(0).setTag(Boolean.valueOf(true));
            removeTagWithoutId(0);
            setSearchResultIndex(0);
            favoritesSortLayout.setVisibility(0);
            break;
        case R.id.favoritesOriginal:
            favoritesfragment = new FavoritesOriginalFrament();
            tabGroup.getChildAt(2).setTag(Boolean.valueOf(true));
            removeTagWithoutId(2);
            setSearchResultIndex(2);
            favoritesSortLayout.setVisibility(0);
            break;
        case R.id.favoritesCommunity:
            favoritesfragment = new FavoritesCommunityFrament();
            tabGroup.getChildAt(3).setTag(Boolean.valueOf(true));
            removeTagWithoutId(3);
            setSearchResultIndex(3);
            favoritesSortLayout.setVisibility(8);
            break;
        }
        return favoritesfragment;
    }

    /**
     * Sets the tag to false on every tab child from 0 to 3 except index i; the group needs at
     * least four children or getChildAt returns null. Example: i = 3 clears children 0, 1 and 2.
     */
    public void removeTagWithoutId(int i)
    {
        for(int j = 0; j <= 3; j++)
            if(j != i)
                tabGroup.getChildAt(j).setTag(Boolean.valueOf(false));

    }

    private void prepareActionBar()
    {
        String title = getResources().getString(R.string.favoritesWioutSpace);
        // Opened with the isUserHome extra, the screen uses a different right-icon set and skips
        // the drawer setup; otherwise the drawer is unlocked and this screen's menu item is marked
        // selected.
        if(getIntent().getBooleanExtra("isUserHome", false))
        {
            setupActionBarRightIcon(true,false,false);
        } else
        {
            setupActionBarRightIcon(false,false,true);
            setDrawerLockModeUnlocked();
            setDrawerItemSelected(R.id.popUpMenuMyCollectionFavorites);
        }
        setActionTile(title);
        // Taps on the sort bar go to the shared SortMenuClickListener from here.
        favoritesSortLayout.setOnClickListener(sortClickListener);
    }

    @Override
    protected int setContentLayout()
    {
        return R.layout.activity_favorites;
    }

    @SuppressLint("InflateParams")
	private void initFavoritesSortPopup(int i)
    {
        // Inflated with a null parent, so the root's layout params are dropped; the PopupWindow
        // below is sized WRAP_CONTENT (-2) on both axes instead.
        View contentView = ((LayoutInflater)getSystemService("layout_inflater")).inflate(R.layout.popupwindow_favorites_sort, null);
        sortPopup = new PopupWindow(contentView, -2, -2);
        // Focusable, so the popup takes input while it is showing.
        sortPopup.setFocusable(true);
        sortLabel = (TextView)contentView.findViewById(R.id.favorites_sort_view);
        sortAtozView = (TextView)contentView.findViewById(R.id.favorites_sort_atoz);
        sortAddedView = (TextView)contentView.findViewById(R.id.favorites_sort_added);
        sortUpdateView = (TextView)contentView.findViewById(R.id.favorites_sort_update);
        sortAtozArrow = (ImageView)contentView.findViewById(R.id.favorites_sort_arrow_1);
        sortAddedArrow = (ImageView)contentView.findViewById(R.id.favorites_sort_arrow_2);
        sortUpdateArrow = (ImageView)contentView.findViewById(R.id.favorites_sort_arrow_3);
        // Shows one arrow for the saved sort: favorites_sort_added shows arrow 2,
        // favorites_sort_update shows arrow 3, and favorites_sort_atoz or any other id shows arrow
        // 1. INVISIBLE (4) keeps the hidden arrows' space.
        if(i != R.string.favorites_sort_atoz)
            if(i == R.string.favorites_sort_added){
            sortAtozArrow.setVisibility(4);
            sortAddedArrow.setVisibility(0);
            sortUpdateArrow.setVisibility(4);
            } else
            if(i == R.string.favorites_sort_update)
            {
                sortAtozArrow.setVisibility(4);
                sortAddedArrow.setVisibility(4);
                sortUpdateArrow.setVisibility(0);
            } else
            {
                sortAtozArrow.setVisibility(0);
                sortAddedArrow.setVisibility(4);
                sortUpdateArrow.setVisibility(4);
            }
        else
        {
            sortAtozArrow.setVisibility(0);
            sortAddedArrow.setVisibility(4);
            sortUpdateArrow.setVisibility(4);
        }
        sortLabel.setOnClickListener(sortClickListener);
        sortAtozView.setOnClickListener(sortClickListener);
        sortAddedView.setOnClickListener(sortClickListener);
        sortUpdateView.setOnClickListener(sortClickListener);
        // A background set together with outside-touchable lets a touch outside the popup dismiss
        // it.
        sortPopup.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        sortPopup.setOutsideTouchable(true);
    }

    /**
     * Forwards the new layout to the current fragment when it is an original, fiction or manga
     * fragment. Then gridView becomes !flag and is saved, so passing the current gridView toggles
     * it: false in, true stored.
     */
    final void changeView(boolean flag)
    {
        if(currentFragment instanceof FavoritesOriginalFrament)
        {
            ((FavoritesOriginalFrament)currentFragment).changeView(flag);
        } else
        {
            if(currentFragment instanceof FavoritesFictionFrament)
            {
                ((FavoritesFictionFrament)currentFragment).changeView(flag);
            } else
            {
                if(currentFragment instanceof FavoritesMangaFrament)
                    ((FavoritesMangaFrament)currentFragment).changeView(flag);
            }
        }
        gridView = !flag;
        PrefsUtils.putDefault(this, PreferenceKeys.listViewKey, Boolean.valueOf(gridView));
    }

    /**
     * Asks the current fragment to rebuild its list; SortMenuClickListener calls this only after
     * saving the new sort id.
     */
    final void sort()
    {
        if(currentFragment instanceof FavoritesOriginalFrament)
        {
            ((FavoritesOriginalFrament)currentFragment).initList();
        } else
        {
            if(currentFragment instanceof FavoritesFictionFrament)
            {
                ((FavoritesFictionFrament)currentFragment).initList();
            } else
            {
                if(currentFragment instanceof FavoritesMangaFrament)
                    ((FavoritesMangaFrament)currentFragment).initList();
            }
        }
    }

    @Override
    public boolean onKeyDown(int i, KeyEvent keyevent)
    {
        // Back on key down: unless the screen was opened with isUserHome, goHome() runs and the
        // event is consumed with true. Other keys, other actions and the isUserHome case fall
        // through to the default handling.
        boolean flag;
        if(i == KeyEvent.KEYCODE_BACK && keyevent.getAction() == KeyEvent.ACTION_DOWN)
            if(!getIntent().getBooleanExtra("isUserHome", false))
            {
                goHome();
                flag = true;
            } else
            {
                flag = super.onKeyDown(i, keyevent);
            }
        else
            flag = super.onKeyDown(i, keyevent);
        return flag;
    }


}
