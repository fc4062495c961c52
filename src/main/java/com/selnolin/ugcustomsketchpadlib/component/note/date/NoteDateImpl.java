/*
 * Keeps NoteDateModel records both in the database and in a cached list that init loads, so init
 * must run before saveNoteDateOpr walks that list. A save reuses the row of the first cached
 * record on the same day when the names match, and otherwise inserts a new row. onDestroy clears
 * the callback that setNoteDateModuleException set.
 */
package com.selnolin.ugcustomsketchpadlib.component.note.date;

import app.logging.Logger;
import com.selnolin.ugcustomsketchpadlib.component.note.BaseRepository;
import com.selnolin.ugcustomsketchpadlib.component.note.exception.INoteDateModuleCallback;
import com.selnolin.ugcustomsketchpadlib.component.util.LiteOrmDBUtilSketchpad;

import java.util.ArrayList;

public class NoteDateImpl extends BaseRepository implements INoteDateOutside {

    public ArrayList<NoteDateModel> noteDateModelArrayList;
    public volatile INoteDateModuleCallback iNoteDateModuleCallback;


    @Override
    public void init() {
        super.init();

        // 检测数据是否进行过存放到集合中操作
        if (LiteOrmDBUtilSketchpad.isDbNullFlag()) {
            // This runs only when isDbNullFlag returns true; if the query gives null, the check
            // below puts an empty list in its place.
            noteDateModelArrayList = (ArrayList<NoteDateModel>) LiteOrmDBUtilSketchpad.getQueryAll(NoteDateModel.class);
        }

        if (noteDateModelArrayList == null) {
            noteDateModelArrayList = new ArrayList<>();
        }

        Logger.getInstance().i("noteDateModelArrayList size : " + noteDateModelArrayList.size());

    }

    @Override
    public void onDestroy() {
        iNoteDateModuleCallback = null;
    }

    /**
     * Only an argument that implements INoteDateModuleCallback is kept; anything else leaves the
     * previous callback in place.
     */
    public <T> void setNoteDateModuleException(T t) {
        if (t instanceof INoteDateModuleCallback) {
            this.iNoteDateModuleCallback = (INoteDateModuleCallback) t;
        }
    }

    @Override
    public <T> boolean saveNoteDateOpr(T t) {
        if (t instanceof NoteDateModel) {
            boolean saveFlag = false;
            boolean isBack = false;
            NoteDateModel noteDateModel = (NoteDateModel) t;
            NoteDateModel temp = null;
            for (NoteDateModel model : noteDateModelArrayList) {

                // 只比较同一天的第一条记录
                if (TimeUtil.isSameDayOfMillis(noteDateModel.getDate(), model.getDate())) {
                    // Names are matched as substrings: a new note "Notes 2" matches a cached
                    // "Notes", and a new page "P1" matches a cached "P1 draft", so both tests pass
                    // and the old row is reused.
                    if (noteDateModel.getNoteName().contains(model.getNoteName())
                        && model.getPagerName()
                                .contains(noteDateModel.getPagerName())) {
                        temp = model;
                        isBack = true;
                    }
                    // Stops at the first same-day record whether or not it matched, so later
                    // records on that day are never compared.
                    break;
                }
            }

            long result;
            if (isBack) {
                noteDateModelArrayList.remove(temp);
                // The new record takes the old one's row.
                noteDateModel.set_id(temp.get_id());
                result = LiteOrmDBUtilSketchpad.update(noteDateModel);
            } else {
                result = LiteOrmDBUtilSketchpad.insert(noteDateModel);
            }

            // Any result of zero or more counts as success; if a replacement fails, the cached
            // list holds neither the old record nor the new one.
            if (result >= 0) {
                saveFlag = true;
            }
            Logger.getInstance().i("result : " + result + ",flag : " + saveFlag);

            if (saveFlag) {
                noteDateModelArrayList.add(noteDateModel);
            } else {
                Logger.getInstance().e("error!");
            }
            return saveFlag;
        }
        Logger.getInstance().i("error!");
        return false;
    }

    @Override
    public <T> ArrayList<T> getNoteDateListAll(T t) {

        return null;
    }

    @Override
    public boolean getNoteDateListByDate(long date) {
        return false;
    }

    @Override
    public ArrayList<NoteDateModel> getNoteDateListAll() {
        // Reads straight from the database and does not touch the cached list.
        return (ArrayList<NoteDateModel>) LiteOrmDBUtilSketchpad.getQueryAll(NoteDateModel.class);
    }
}
