/*
 * Shared string keys for passing the photo lists, the preview position, the selection limit and a
 * title flag between screens, plus two distinct integer request codes that tell the result of an
 * add-photo launch apart from a preview launch.
 */
package com.alex.photopicker.constants;

public interface Constant {
    /**
     * ArrayList<ImageItem>    查看多图预览
     */
    public static final String PHOTO_PREVIEW_LIST = "photo_preview_list";

    /**
     * ArrayList<ImageItem>     所有可供选择的图片集
     */
    public static final String PHOTO_LIST = "photo_list";

    public static final String PHOTO_CHECK_LIST = "photo_check_list";
    /**
     * int            当前预览的图片索引
     */
    public static final String PHOTO_POSITION = "photo_position";

    /**
     * int           允许选择的最大图片数量
     */
    public static final String MAX_COUNT = "max_count";

    //是否获取绘制标题；
    public static final String TITLE_IS_GONE = "title_is_gone";

    /** 添加照片请求码 **/
    public static final int ADD_PHOTO = 100;
    /** 预览照片请求码 **/
    public static final int PREVIEW_PHOTO = 200;
}
