package app.ui.fragment;

/**
 * 后台加载线程
 */
public class BackgroundLoadThread extends Thread
{
    public final MainNoteFragment presenter; /**< main note fragment */

    /**
     * 后台加载线程
     * @param presenter main note fragment
     */
    public BackgroundLoadThread(MainNoteFragment presenter)
    {
        super();
        this.presenter = presenter;
    }

    /**
     * 运行
     */
    @Override
    public void run() {
        // Thread.run does nothing here, since no Runnable was passed to the constructor.
        super.run();
        this.presenter.initEditor();
    }
}
