package com.selnolin.ugcustomsketchpadlib.component.presenter;

public interface IPageTurningLogic {

    /**
     * add pager
     */
    void onAddBookPager();

    /**
     * Next page
     */
    void onNextBookPager();

    /**
     * the last page
     */
    void onLastBookPager();

    /**
     * delete pager
     */
    void onDeleteBookPager();

    /**
     * Moves directly to the given page index instead of stepping one page at a time.
     */
    void setIndexBookPagerId(int pagerIndex);

}
