/*
 * Integer resource ids for drawable images such as brushes, canvas guide lines and notebook
 * backgrounds, referenced by name from drawing code. The values are opaque ids and only make sense
 * to the resource system that issued them.
 */
package app.resources;

public final class DrawableIds {
    public static final int brush = 2131558409;
    public static final int cicrle = 2131558410;
    public static final int hg_connect = 2131558418;
    public static final int homepage_add2_nor = 2131558423;
    public static final int homepage_set2_nor = 2131558428;
    public static final int homepage_set_nor = 2131558429;
    public static final int ic_launcher;
    public static final int ic_launcher_round = 2131558440;
    public static final int icon_demo = 2131558441;
    public static final int icon_draw_bg = 2131558442;
    public static final int img_canvas_dotted_line;
    public static final int img_canvas_point;
    public static final int img_canvas_shu_line;
    public static final int img_canvas_tian;
    public static final int note_book_bg1 = 2131558475;
    public static final int note_book_bg2;
    public static final int san = 2131558533;
    public static final int six = 2131558548;
    public static final int timg = 2131558549;
    public static final int tranglie = 2131558550;

    static {
        // These six fields are assigned in the static block rather than at their declaration, so
        // they are not compile-time constants: they can't be used as switch case labels, and
        // callers read them from this class at run time instead of having the value copied in.
        ic_launcher = 2131558439;
        img_canvas_dotted_line = 2131558444;
        img_canvas_point = 2131558445;
        img_canvas_shu_line = 2131558446;
        img_canvas_tian = 2131558447;
        note_book_bg2 = 2131558476;
    }
}
