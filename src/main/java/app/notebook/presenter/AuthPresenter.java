/*
 * Sends an auth script built from the device id to a server as JSON and reports the outcome to an
 * attached PageCountView as a number: 0 when the reply code is "1", 1 for other replies or for
 * String errors containing "error", and 201 when no device is connected. A view must first be
 * passed to ignoreResult; until then outcomes are only logged. Separately, getNoteBookItems maps
 * every stored note date to a history item.
 */
package app.notebook.presenter;

import app.http.HttpUtils;
import app.http.ResultCallback;
import app.logging.Logger;
import com.google.gson.GsonBuilder;
import com.language.lcq.http.json.AuthScriptResultModel;
import com.selnolin.ugcustomsketchpadlib.component.note.date.NoteDateModel;
import com.xp.altenix.di.PerActivity;
import app.notes.view.PageCountView;
import config.StringResources;
import device.NoteHistoryItem;

import java.util.ArrayList;

import javax.inject.Inject;

@PerActivity
public class AuthPresenter extends NoteBleController implements ResultCallback {
    public PageCountView view;

    @Inject
    public AuthPresenter() {
        initRepositories();
    }

    @Override
    public <T> void ignoreResult(T o1) {
        if ((o1 instanceof PageCountView)) {
            view = (PageCountView) o1;
        } else {
            Logger.getInstance().info("error!");
        }
    }

    /**
     * Precondition: isConnectedFlag() must be true; otherwise the view, if attached, gets 201 and
     * nothing is posted.
     */
    public void submitAuthScript() {
        if (!isConnectedFlag()) {
            if (view != null) view.showPageNumberCount(201);
            Logger.getInstance().info("error!");
            return;
        }
        String deviceId = getDeviceId();
        String objectStr = new GsonBuilder().disableHtmlEscaping().create().toJson(buildAuthScriptModel(deviceId));
        postToServer(objectStr);
    }

    /**
     * Replies reach here because postToServer passes this presenter as the callback; results of
     * any other type are dropped without logging.
     */
    @Override
    public <Result> void onSuccess(Result result) {
        if (result instanceof AuthScriptResultModel) {
            AuthScriptResultModel authScriptResultModel = (AuthScriptResultModel) result;
            if (view != null) {
                if (authScriptResultModel.getCode().equals("1")) {
                    view.showPageNumberCount(0);
                } else {
                    view.showPageNumberCount(1);
                }
            } else {
                Logger.getInstance().info("error!");
            }
        }
    }

    /**
     * Only String errors are handled, and only those containing "error" update the view; any other
     * error leaves the view unchanged.
     */
    @Override
    public <ErrorResult> void onError(ErrorResult errorResult) {
        if ((errorResult instanceof String)) {
            String error = (String) errorResult;
            if (view != null) {
                if (error.contains("error")) {
                    view.showPageNumberCount(1);
                }
            } else {
                Logger.getInstance().info("error!");
            }
        }
    }

    /**
     * The URL is languageMainUrl() with addLicense appended directly, with no separator added
     * here.
     */
    public void postToServer(String objectStr) {
        StringBuilder urlBuilder = new StringBuilder()
                .append(StringResources.languageMainUrl())
                .append(StringResources.addLicense);
        HttpUtils.postJson(urlBuilder.toString(), objectStr, this);
    }

    /**
     * Keeps the repository's order; an empty repository list gives an empty result.
     */
    public ArrayList<NoteHistoryItem> getNoteBookItems() {
        ArrayList<NoteDateModel> all = getNoteDateRepository().getNoteDateListAll();
        ArrayList<NoteHistoryItem> items = new ArrayList<>();
        for (NoteDateModel model : all) {
            items.add(toNoteHistoryItem(model));
        }
        return items;
    }

    public boolean isAuthPassed() {
        return super.isSignedIn();
    }

    @Override
    public void releaseRepositories() {
        super.releaseRepositories();
    }
}
