package com.norlelor.video.lib.share.flatbuffer.javaModel.itemstyle;

/**
 * One block of an item style, as the style files give it: its id, kind ("img", "txt", "bg"),
 * z-order and look (sizes in design pixels, colours and drawables by name).
 */
public class ItemData {
    public String id;
    public String type;
    public int z_order;
    public Style style;

    public static class Style {
        public int w;
        public int h;
        public int mg_l;
        public int mg_t;
        public int mg_r;
        public int mg_b;
        public int pd_l;
        public int pd_t;
        public int pd_r;
        public int pd_b;
        public int visible;
        public int clip_padding;
        public int clip_type;
        public int gravity;
        public int scale_type;
        public int bg_w;
        public int bg_h;
        public int bg_pd_l;
        public int bg_pd_t;
        public int bg_pd_r;
        public int bg_pd_b;
        public int bg_mg_l;
        public int bg_mg_t;
        public int bg_mg_r;
        public int bg_mg_b;
        public int font_size;
        public int line_space;
        public int marq_text_space;
        public int shadow_dx;
        public int shadow_dy;
        public int bg_visible;
        public int bg_scale_type;
        public int bg_clip_padding;
        public int bg_gravity;
        public int title_type;
        public int lines;
        public int ellipsize;
        public int marq_delay;
        public int marq_speed;
        public float skew_x;
        public float shadow_radius;
        public String value;
        public String focus_value;
        public String default_value;
        public String bg_value;
        public String bg_focus_value;
        public String font_color;
        public String focus_font_color;
        public String shadow_color;
        public String text;
        public String default_text;
        public String font;
    }
}
