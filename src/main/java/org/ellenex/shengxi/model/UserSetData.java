package org.ellenex.shengxi.model;

/**
 * user_set reply. Only the envelope is read.
 */
public class UserSetData extends BaseRespData {
}
