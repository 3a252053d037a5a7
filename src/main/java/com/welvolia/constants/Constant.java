/*
 * Interface constants: two integer codes, 200 and 100, and six string keys named for photo lists,
 * maximum count, position and title visibility.
 */
package com.welvolia.constants;

public interface Constant {
    int PREVIEW_PHOTO = 200;
    int ADD_PHOTO = 100;

    String PHOTO_LIST = "photo_list";
    String PHOTO_CHECK_LIST = "photo_check_list";
    String MAX_COUNT = "max_count";
    String PHOTO_POSITION = "photo_position";
    String PHOTO_PREVIEW_LIST = "photo_preview_list";
    String TITLE_IS_GONE = "title_is_gone";
}
