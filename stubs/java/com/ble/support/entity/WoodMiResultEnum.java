// Stand-in for the pen vendor's BLE SDK (com.ble.support, not published anywhere): results of the
// offline-memo commands.
package com.ble.support.entity;

public enum WoodMiResultEnum {
    /** All points of the memo being imported have been handed on. */
    IMPORT_MEMO_PAINT_END,
    /** The pen confirmed the delete of the memo just imported. */
    DELETE_MEMO
}
