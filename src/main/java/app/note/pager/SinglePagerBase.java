/*
 * Builds a pager that starts with one fresh page in its list and keeps page bitmaps in the pen
 * disk cache. Its class object is also the lock that DorneNo holds around stroke and page-bitmap
 * work.
 */
package app.note.pager;

import com.selnolin.ugcustomsketchpadlib.component.note.DorneNoChildBean;

import app.sketch.cache.DiskBitmapCache;

import java.util.Vector;

public abstract class SinglePagerBase extends PageViewBase {
    public String pageLabel = "1/1";
    public int pagerSerial = 0;
    public Vector<DorneNoChildBean> pagerList;

    public SinglePagerBase() {
        // Field initialisers have already run, so the first key ends in -0; initPagers is an empty
        // hook here.
        pagerList = new Vector<>();
        DorneNoChildBean pagerChild = newPager();
        pagerList.add(pagerChild);
        initPagers(true);
    }

    @Override
    public void onUndoEmpty() {
        getPagerDisk().close();
    }

    public final DorneNoChildBean newPager() {
        // Sets only the key and data flag and does not register the page with a repository.
        DorneNoChildBean pagerChild = new DorneNoChildBean();
        pagerChild.setPagerKey(currentTimeString() + "-" + (pagerSerial));
        pagerSerial++;
        pagerChild.setPagerDataFlag(false);
        return pagerChild;
    }

    public void initPagers(boolean mPrePagerLoadFlag) {
    }

    public DiskBitmapCache getPagerDisk() {
        if (getContext() == null) {
            throw new NullPointerException("getPagerDiskContext() is null! -121");
        }
        return DiskBitmapCache.getPenInstance(getContext());
    }
}
