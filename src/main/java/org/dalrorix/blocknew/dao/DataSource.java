/*
 * Defines the transport Dao sends through: subclasses turn each call into a request built on mUrl
 * and emit the raw reply text. setAccount, the one concrete operation, stores the current account
 * on the application and persists it through SpDao.
 */
package org.dalrorix.blocknew.dao;

import io.reactivex.Observable;

import java.io.File;
import java.util.Map;

import okhttp3.MediaType;

import org.dalrorix.blocknew.BlockNewApplication;
import org.dalrorix.blocknew.models.Account;

public abstract class DataSource {

    /**
     * Base address set once by the constructor; subclasses read it through getUrl.
     */
    protected String mUrl = "";
    public DataSource(String url) {
        mUrl = url;
    }

    /**
     * Called by Dao.setDataSource and after a successful Dao.login.
     */
    public void setAccount(Account account) {
        BlockNewApplication.getInstance().setAccount(account);
        //保存数据
        SpDao.putAccount(account);

    }

    protected String getUrl() {
        return mUrl;
    }
    /**
     * The body can be a map, a single model or a list of models, depending on which Dao method
     * calls it.
     */
    public abstract Observable<String>  post(String path, Object body);
    public abstract Observable<String>  postUrl(String url);
    public abstract Observable<String>  createPassword(String password, String type, String key, String text);
    public abstract Observable<String>  getQQUnionid(String accessToken);
    public abstract Observable<String>  updatePassword(String type, String password_old, String password_new);
    public abstract Observable<String>  comparePassword(String password, String type);
    public abstract Observable<String>  upload(final MediaType mediaType, File file, ProgressListener progressListener);
    public abstract Observable<String>  upload(final MediaType mediaType, File file);
    public abstract Observable<String>  bitcoin(String txid, Map<String, String> params);
    public abstract Observable<String>  qiuNiuToken();
}
