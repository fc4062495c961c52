package net.evdano;

import com.test.about.NetworkTestCaseActivity;

import app.logging.Logger;

/**
 * Runs every network test case off the UI thread.
 */
public class TestCaseStartThread extends Thread {
    public final NetworkTestCaseActivity activity;
    public TestCaseStartThread(NetworkTestCaseActivity activity){
        this.activity = activity;
    }
    @Override
    public void run() {
        // This thread has no Runnable target, so super.run() does nothing.
        super.run();
        //测试开始
        NetworkTestCaseActivity.getTestCases(activity).runAllTests();
        // Logged only after runAllTests returns, because the tests run synchronously.
        Logger.getInstance().log("allTestCaseStart");
    }
}
