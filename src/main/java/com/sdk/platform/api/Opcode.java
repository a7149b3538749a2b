/*
 * Declares constants grouped by blank lines; their order fixes each ordinal, so inserting one
 * shifts the later ones.
 */
package com.sdk.platform.api;

public enum Opcode {
    INIT,

    LOGIN_SUCCESS,
    LOGIN_FAILED,
    LOGIN_CANCEL,
    BIND,
    PLACARD,
    SURVEY,
    PRODUCTS,

    PAY_SUCCESS,
    PAY_FAILED,
    PAY_CANCEL,

    LOGOUT,
    SERVERS,
    SERVER,
    ROLES,

    AD_LOADSUCCESS,
    AD_SUCCESS,
    AD_FAILED,
    AD_DISMISS;
}
