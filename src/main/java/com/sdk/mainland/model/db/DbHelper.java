/*
 * Process-wide singleton over an AccountDao holding saved login accounts. initDB must run before
 * any other call, because mDao stays null until it does.
 */
package com.sdk.mainland.model.db;

import android.content.Context;

import java.util.List;

/**
 * SQLite 数据库
 */
public class DbHelper {

    private static final DbHelper INSTANCE = new DbHelper();

    private AccountDao mDao;


    private DbHelper() {
    }

    public static DbHelper me() {
        return INSTANCE;
    }

    public void initDB(Context context) {
        AccountDbHelper dbHelper = new AccountDbHelper(context);
        mDao = new AccountDao(dbHelper);
    }

    public List<AccountEntity> getList() {
        // 最多获取 10 个账号
        return mDao.selectList(10);
    }

    public AccountEntity get(int id) {
        return mDao.select(id);
    }

    public void delete(long id) {
        mDao.delete(id);
    }

    /**
     * 保存登录账号
     */
    public void login(AccountEntity entity) {
        // Rows are keyed by open id, so logging in again with a stored account overwrites its row
        // instead of adding a second one.
        if (mDao.contain(entity.getOpenId())) {
            // 已存在则更新
            mDao.update(entity);
        } else {
            // 首次登录
            mDao.insert(entity);
        }
    }

    /**
     * 退出登录
     */
    public void logout(long id) {
        if (mDao.contain(id)) {
            AccountEntity entity = mDao.select(id);
            // The row is kept but its token is emptied, so the quick-login screen still lists the
            // account and sends it back to code login.
            entity.setOpenToken("");
            mDao.update(entity);
        }
    }
}
