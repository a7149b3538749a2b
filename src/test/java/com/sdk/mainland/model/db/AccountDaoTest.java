/*
 * The saved-account store: lists come newest login first and cut at the limit, and a login with
 * an already saved open id replaces that row instead of adding one.
 */
package com.sdk.mainland.model.db;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class AccountDaoTest {

    @Test
    public void listsNewestFirstUpToLimit() {
        // This test reaches the store through the DAO directly, and the next through DbHelper's
        // login and getList.
        AccountDao dao = new AccountDao(new AccountDbHelper(RuntimeEnvironment.getApplication()));
        // Rows go in with login dates 1000, 3000 and 2000, so the order must come from the date:
        // 3000, 2000, 1000 gives open ids 2, 3, 1, and a limit of 2 drops id 1.
        dao.insert(new AccountEntity(1, "t1", "PHONE", "a", 1000));
        dao.insert(new AccountEntity(2, "t2", "WX", "b", 3000));
        dao.insert(new AccountEntity(3, "t3", "QQ", "c", 2000));

        List<AccountEntity> list = dao.selectList(2);
        assertEquals(2, list.size());
        assertEquals(2, list.get(0).getOpenId());
        assertEquals(3, list.get(1).getOpenId());
    }

    @Test
    public void loginAgainReplacesSavedAccount() {
        DbHelper.me().initDB(RuntimeEnvironment.getApplication());
        DbHelper.me().login(new AccountEntity(7, "old", "PHONE", "a", 1000));
        DbHelper.me().login(new AccountEntity(8, "x", "WX", "b", 2000));
        // Open id 7 logs in again with a new token, type, name and date, and its old row is
        // replaced, leaving two rows with id 7 first by its newer date, 3000 over id 8's 2000.
        DbHelper.me().login(new AccountEntity(7, "new", "CUSTOM", "c", 3000));

        List<AccountEntity> list = DbHelper.me().getList();
        assertEquals(2, list.size());
        AccountEntity first = list.get(0);
        assertEquals(7, first.getOpenId());
        assertEquals("new", first.getOpenToken());
        assertEquals("CUSTOM", first.getOpenType());
        assertEquals("c", first.getOpenName());
        assertEquals(3000, first.getLastLoginDate());
    }
}
