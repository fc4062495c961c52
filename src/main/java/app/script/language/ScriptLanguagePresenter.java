/*
 * Adapts a list of downloadable language packs to a RecyclerView and tracks each pack's download
 * state. setLanguageData takes the model's parallel arrays into fields and seeds downloadProgress.
 * Every bind then derives downloadFlags from that progress: 0 is not downloaded, 1 is downloading
 * and 2 is downloaded. Tapping a row's check view starts one download at a time through the
 * listener or deletes a downloaded pack, and tapping a downloaded row selects it. The
 * DownloadListener callbacks update progress and the in-flight marker, posting redraws to the main
 * thread. setListener and setLanguageData must run before rows bind, because binding and clicks
 * read these arrays and the listener.
 */
package app.script.language;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.language.lcq.http.json.RequestDownloadModel;
import com.xp.altenix.R;
import com.xp.altenix.di.PerActivity;

import app.logging.Logger;
import app.http.HttpUtils;
import app.notes.adapter.BaseNoteAdapter;
import app.notes.adapter.ItemView;
import app.notes.adapter.model.ExtendedModel;
import app.notes.core.ui.thread.MainThreadHandler;
import app.util.ToastUtil;

import javax.inject.Inject;

import org.jetbrains.annotations.NotNull;

@PerActivity
public class ScriptLanguagePresenter extends BaseNoteAdapter<ExtendedModel, ScriptLanguagePresenter.LanguageViewHolder> implements HttpUtils.DownloadListener{
    /**
     * These parallel arrays are indexed by row position and filled in setLanguageData: names from
     * getNames, codes from getPaths, URLs from getIds, flags from getFlags and sizes from
     * getTimestamps.
     */
    public String[] languageNames;
    public String[] languageCodes;
    public String[] downloadUrls;
    /**
     * Flag meanings as derived in onBindViewHolder: 0 not downloaded, 1 downloading, 2 downloaded.
     */
    public int[] downloadFlags;
    public long[] fileSizes;
    /**
     * Percent per row. This is the value the flags are recomputed from on every bind.
     */
    public int[] downloadProgress;
    public LanguageSelectListener listener;
    public ExtendedModel languageData;
    /**
     * Row shown as selected. It defaults to row 0 and is moved by row taps, setLanguage and
     * setSelectedPosition.
     */
    public int selectedPosition = 0;
    /**
     * -1 while no download runs. It holds the downloading row otherwise, and it is cleared by both
     * handleDownloadSuccess and onFailure2.
     */
    public int downloadingPosition = -1;
    /**
     * Last percent seen by onProgress for any row. It is never reset here, so a new download whose
     * first report equals the old last value is not redrawn.
     */
    public int lastProgress = -1;

    @Inject
    public ScriptLanguagePresenter(Context context) {
        super(context);
    }

    /**
     * 重置指定位置的下载进度和下载状态
     * @param position
     */
    public void resetItem(int position) {
        // Only the progress bound check guards the whole reset. When the flags array is missing or
        // too short, the method logs and returns without redrawing.
        if (this.downloadProgress != null && this.downloadProgress.length > position) {
            this.downloadProgress[position] = 0;
            if (this.downloadFlags != null && this.downloadFlags.length > position) {
                this.downloadFlags[position] = 0;
                // 重置状态
                if (this.languageData != null) {
                    // Writes the cleared flag back to the model so the reset is kept with the
                    // data.
                    this.languageData.setFlags(this.downloadFlags);
                }
                this.refreshItem(position);
            } else {
                Logger.getInstance().print("error!");
                return;
            }
        } else {
            Logger.getInstance().print("error!");
        }
        // Also reached after a successful reset, so that row is redrawn a second time. When
        // progress is missing or too short, this is the only redraw.
        this.refreshItem(position);
    }

    @Override
    public LanguageViewHolder createHolder(@NotNull ItemView v) {
        // 创建 ViewHolder 实例
        LanguageViewHolder holder = new LanguageViewHolder(v.getView());
        return holder;
    }

    public final void refreshItem(final int position) {
        // Wraps the row change in listener.showProgress(true) and showProgress(false).
        // notifyItemChanged only schedules the rebind, so both calls run back to back.
        setLoading(true);
        notifyItemChanged(position);
        setLoading(false);
    }

    @Override
    public void onBindViewHolder(@NonNull  final LanguageViewHolder holder, int position) {
        // With no model there is nothing to store flags into, so the row keeps whatever it last
        // showed.
        if (this.languageData == null) {
            Logger.getInstance().print("error!");
            return;
        }
        if (this.languageNames != null && this.languageNames.length > position) {
            holder.nameView.setText(this.languageNames[position]);
        }
        // downloadProgress covers every row; setLanguageData sizes it to at least 175 and to the
        // list length.
        int progress = this.downloadProgress[position];
        // Flags are rebuilt from progress on each bind. 100 gives flag 2 with the check view
        // shown, 1 to 99 gives flag 1 with the percent label, and any other value gives flag 0.
        // For example, progress 42 sets flag 1 and the label reads 42%.
        if (progress == 100) {
            this.downloadFlags[position] = 2;
            holder.checkView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
        } else if (progress > 0) {
            this.downloadFlags[position] = 1;
            holder.checkView.setVisibility(View.GONE);
            holder.progressView.setVisibility(View.VISIBLE);
        } else {
            this.downloadFlags[position] = 0;
            holder.checkView.setVisibility(View.VISIBLE);
            holder.progressView.setVisibility(View.GONE);
        }
        // 保存下载状态
        this.languageData.setFlags(this.downloadFlags);
        String progressText = progress + "%";
        // 如果未下载，则显示下载按钮
        if (this.downloadFlags[position] == 0) {
            holder.nameView.setTextColor(Color.parseColor("#999999"));
            holder.checkView.setBackgroundResource(R.mipmap.download);
        } else if (this.downloadFlags[position] == 1) { // 如果下载中，则显示进度
            holder.progressView.setTextColor(Color.parseColor("#E913C3"));
            holder.progressView.setText(progressText);
        } else if (this.downloadFlags[position] == 2) { // 如果已下载完成，则显示删除按钮
            holder.nameView.setTextColor(Color.parseColor("#333333"));
            holder.checkView.setBackgroundResource(R.mipmap.close);
        }
        // The selected row overrides the colour and icon chosen above, whatever its flag.
        if (this.selectedPosition == position) {
            holder.nameView.setTextColor(Color.parseColor("#3B3F9E"));
            holder.checkView.setBackgroundResource(R.mipmap.bluetooth_select);
        }
        // Once a row other than 0 is selected, any row whose code contains en_US is forced to
        // downloaded with its button hidden. It can then be picked but not downloaded or deleted.
        // languageCodes must be non-null here.
        if (this.selectedPosition != 0 && this.languageCodes[position].contains("en_US")) {
            this.downloadFlags[position] = 2;
            holder.checkView.setVisibility(View.GONE);
        }
        // 根据下载状态进行操作
        holder.rootLayout.setOnClickListener(v -> {
            if (listener != null) {
                if (this.downloadFlags[position] == 2) {
                    // 已经下载完毕
                    if (this.languageCodes != null && this.languageCodes.length > position) {
                        // The old position is saved before it is overwritten so its highlight can
                        // be cleared. When the same row is tapped again, it is redrawn only once.
                        int previousPosition = selectedPosition;
                        listener.selectLanguage(this.languageCodes[position], position);
                        selectedPosition = position;
                        if (previousPosition != position) {
                            refreshItem(previousPosition);
                        }
                        refreshItem(position);
                    } else {
                        Logger.getInstance().print("error!");
                    }
                } else {
                    Logger.getInstance().debug("Wrong type");
                }
            } else {
                Logger.getInstance().print("error!");
            }
        });
        // Check view taps branch on the flag: 0 starts a download, 2 deletes the pack and 1 only
        // shows a toast.
        holder.checkView.setOnClickListener(v -> {
            if (this.listener != null) {
                if (this.downloadFlags[position] == 0) {
                    // 开始下载
                    if (this.downloadUrls != null && this.downloadUrls.length > position) {
                        // A non-negative downloadingPosition means a download is in flight, so a
                        // second tap on another row only shows a toast.
                        if (this.downloadingPosition < 0) {
                            this.downloadingPosition = position;
                            // The loading indicator stays on until onComplete or onFailure2 turns
                            // it off.
                            setLoading(true);
                            // 语言包长度
                            RequestDownloadModel download = new RequestDownloadModel();
                            // fileSizes is indexed without its own bound check, so it must be at
                            // least as long as downloadUrls.
                            download.setFile_size(fileSizes[position]);
                            download.setUrl(this.downloadUrls[position]);
                            // onProgress and onComplete index the arrays by the position they
                            // receive, so this same position must come back with them.
                            this.listener.startDownload(download, position);
                        } else {
                            ToastUtil.show("downloading...");
                        }
                    } else {
                        Logger.getInstance().print("error!");
                    }
                } else {
                    if (this.downloadFlags[position] == 2) {
                        // 点击删除语言包
                        if (selectedPosition == position) {
                            return;
                        }
                        // This toast appears before the listener is asked, whatever the outcome.
                        ToastUtil.getInstance().show("Downloaded");
                        // 开始删除
                        if (listener != null) {
                            boolean deleted = listener.unpackLanguage(downloadUrls[position],languageCodes[position],position);
                            if (deleted) {
                                // Progress is zeroed and the row redrawn, so it shows as not
                                // downloaded.
                                downloadProgress[position] = 0;
                                refreshItem(position);
                            }
                        } else {
                            Logger.getInstance().print("error!");
                        }
                    } else {
                        ToastUtil.getInstance().show("Downloading or error!");
                    }
                }
            } else {
                Logger.getInstance().print("error!");
            }
        });
        // Row 0 always ends with the dark name colour, overriding the grey and selected colours
        // set above but not its icon.
        if (position == 0) {
            holder.nameView.setTextColor(Color.parseColor("#333333"));
        }
    }

    @Override
    public int getLayoutResId() {
        // Each row inflates this layout, and LanguageViewHolder looks up its four views in it.
        return R.layout.recycle_script_language_check;
    }

    @Override
    public int getItemCount() {
        // The row count follows the model's names, so every cached array must be at least this
        // long.
        if (this.languageData != null && this.languageData.getNames() != null) {
            return this.languageData.getNames().length;
        } else {
            return 0;
        }
    }

    public void handleDownloadSuccess(String path) {
        // This only frees the download slot. The row's final progress is set by onComplete.
        Logger.getInstance().print("onDownloadSuccess path : " + path);
        downloadingPosition = -1;
    }

    // 设置进度条显示
    public final void setLoading(boolean visible) {
        // Without a listener the indicator cannot be toggled, so the call is only logged.
        if (listener != null) {
            listener.showProgress(visible);
        } else {
            Logger.getInstance().print("error!");
        }
    }

    public void setSelectedPosition(int position) {
        // Unlike setLanguage, this redraws every row at once.
        this.selectedPosition = position;
        notifyDataSetChanged();
    }

    public void setLanguageData(ExtendedModel data) {
        this.languageData = data;
        // 下载进度
        downloadProgress = new int[175];
        // With null data nothing is redrawn, although progress has already been reset.
        if (data != null) {
            this.downloadFlags = data.getFlags();
            this.languageNames = data.getNames();
            this.languageCodes = data.getPaths();
            this.downloadUrls = data.getIds();
            this.fileSizes = data.getTimestamps();
            // 根据下载状态更新下载进度
            int size = (this.downloadFlags == null) ? 0 : this.downloadFlags.length;
            int rowCount = Math.max(size, (this.languageNames == null) ? 0 : this.languageNames.length);
            if (rowCount > downloadProgress.length) {
                downloadProgress = new int[rowCount];
            }
            Logger.getInstance().debug("setData downLoadFlag size---> " + size);
            for (int i = 0; i < size; i++) {
                // Only flag 2 seeds progress 100. A stored flag 1 gets progress 0 and so reads as
                // not downloaded on the next bind.
                if (this.downloadFlags[i] == 2) {
                    this.downloadProgress[i] = 100;
                    Logger.getInstance().debug("downLoadFlag[i]---> " + this.downloadFlags[i] + ",size i : " + i);
                } else {
                    this.downloadProgress[i] = 0;
                }
            }
            notifyDataSetChanged();
        }
        Logger.getInstance().debug("language setData getItemCount() : " + getItemCount());
    }

    public void setListener(LanguageSelectListener listener) {
        this.listener = listener;
    }

    public void setLanguage(String language) {
        // Chooses the selected row from a language code without redrawing. An en_US code, null,
        // missing data or no match all select row 0.
        if (language != null && language.contains("en_US")) {
            this.selectedPosition = 0;
        } else {
            if (this.languageData != null && language != null) {
                String[] paths = languageData.getPaths();
                if (paths != null && paths.length != 0) {
                    // found stays true until some path matches. The last matching path wins: code
                    // zh with paths zh_CN then zh_TW selects the later row.
                    boolean found = true;
                    for (int i = 0; i < paths.length; i++) {
                        if (paths[i].contains(language)) {
                            this.selectedPosition = i;
                            found = false;
                        }
                    }
                    if (found) {
                        this.selectedPosition = 0;
                    }
                } else {
                    this.selectedPosition = 0;
                }
            } else {
                this.selectedPosition = 0;
            }
        }
    }

    @Override
    public void onFailure2() {
        // Frees the download slot and hides the indicator. The row keeps the last progress
        // reported.
        Logger.getInstance().print("onDownloadFailed");
        downloadingPosition = -1;
        setLoading(false);
    }

    @Override
    public void onComplete(String path, int position) {
        // 下载完成, 移除这个加载中的view
        handleDownloadSuccess(path);
        if (this.languageData != null && this.listener != null) {
            if (languageData.getPaths().length > position) {
                // saveLanguageFile runs on the calling thread, and only the progress change and
                // redraw are posted to the main thread. A save gives 100, which binds as flag 2. A
                // failure gives 0, which binds as flag 0.
                boolean saved = listener.saveLanguageFile(languageData.getPaths()[position], path);
                MainThreadHandler.getInstance().post(() -> {
                    if (saved) {
                        downloadProgress[position] = 100;
                    } else {
                        downloadProgress[position] = 0;
                    }
                    notifyItemChanged(position);
                });
            } else {
                Logger.getInstance().print("error!" + "path : " + path);
            }
        } else {
            Logger.getInstance().print("error!" + "path : " + path);
        }
        // The indicator is hidden on every path, including both error branches.
        setLoading(false);
    }

    @Override
    public void onProgress(int progress, int position) {
        // Repeats are dropped before touching the array, so reports 40, 40, 41 cause two redraws.
        if (this.lastProgress != progress) {
            Logger.getInstance().debug("onDownloading progress : " + progress + ",position : " + position);
            this.lastProgress = progress;
            // 刷新进度条
            this.downloadProgress[position] = progress;
            if (progress >= 0 && progress <= 100) {
                MainThreadHandler.getInstance().post(() -> {
                    notifyItemChanged(position);
                });
            } else {
                Logger.getInstance().print("error!");
            }
        }
    }

    /**
     * Looks up the row's four views once per holder so binding does not search the layout again.
     */
    public static class LanguageViewHolder extends RecyclerView.ViewHolder {
        public final RelativeLayout rootLayout;
        public final TextView nameView;
        public final TextView checkView;
        public final TextView progressView;

        public LanguageViewHolder(@NonNull View itemView) {
            super(itemView);
            rootLayout = itemView.findViewById(R.id.relative_script_language_bg);
            nameView = itemView.findViewById(R.id.tv_script_language_name);
            checkView = itemView.findViewById(R.id.vw_check_script_language);
            progressView = itemView.findViewById(R.id.tv_download_progress);
        }
    }

    /**
     * 选择语言包相关监听器
     */
    public interface LanguageSelectListener {
        /**
         * The return values are treated as success: true from unpackLanguage zeroes the row's
         * progress, and true from saveLanguageFile marks it complete.
         */
        boolean unpackLanguage(String file,String name, int position);
        boolean saveLanguageFile(String path, String fileSourcePath);
        <PathAbout> void startDownload(PathAbout model, int position);
        /**
         * Receives the row's code and position when a downloaded row is tapped.
         */
        void selectLanguage(String data,int position);
        /**
         * Called with true and then false around row refreshes, and with true at download start
         * and false at download end.
         */
        void showProgress(boolean visible);
    }

}
