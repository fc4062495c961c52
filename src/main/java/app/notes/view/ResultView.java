/*
 * BaseView that receives a result of any type through a generic method.
 */
package app.notes.view;

public interface ResultView extends BaseView {
    <T> void showResult(T result);
}
