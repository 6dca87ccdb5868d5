/*
 * Wraps LitePal storage of categories and emotions behind one shared instance. Single-bean saves,
 * updates and deletes go through the bean's own DataSupport methods. Emotion queries return rows
 * newest first by atime, or favorites newest first by ftime. resetCategoryTable clears the
 * category rows and their sqlite_sequence entry so that ids restart. insertEmotionListBySql skips
 * LitePal's per-object save and binds each emotion into one compiled insert inside a single
 * transaction, so a list is stored in one commit or not at all.
 */
package com.ixdetro.ywz.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import com.ixdetro.ywz.Const;
import com.ixdetro.ywz.model.CategoryBean;
import com.ixdetro.ywz.model.EmotionBean;

import java.util.List;

import org.litepal.crud.DataSupport;
import org.litepal.tablemanager.Connector;

public class DbManager<T extends DataSupport> {
	
	/**
	 * Created eagerly when the class loads. The constructor is private, so all callers share this
	 * raw-typed instance.
	 */
	private static DbManager INSTANCE = new DbManager();
	
	public static DbManager getInstance(){
		return INSTANCE;
	}
	
	private DbManager(){
		
	}
	
	public boolean insertBean(T bean){
		return bean.save();
	}
	
	public void insertBeanList(List<T> beanList){
		DataSupport.saveAll(beanList);
	}
	
	public int deleteBean(T bean){
		return bean.delete();
	}
	
	public int deleteAllCategory(){
		return DataSupport.deleteAll(CategoryBean.class);
	}
	
	public int deleteAllEmotion(){
		return DataSupport.deleteAll(EmotionBean.class);
	}
	
	public List<CategoryBean> findAllCategoryBeans(){
		return DataSupport.findAll(CategoryBean.class);
	}
	
	public List<EmotionBean> findAllEmotionBeans(){
		return DataSupport.order("atime desc").find(EmotionBean.class);
	}
	
	public List<EmotionBean> findEmotionBeansByCid(String cid){
		return DataSupport.where("cid = ?", cid).order("atime desc").find(EmotionBean.class);
	}
	
	public List<EmotionBean> findEmotionBeansByFav(){
		// fav is passed as text because where takes string arguments. Only rows whose fav equals
		// FAV_TAG match, with the most recently favorited first.
		return DataSupport.where("fav=?", String.valueOf(Const.PARAMS.FAV_TAG)).order("ftime desc").find(EmotionBean.class);
	}
	
	/**
	 * Returns the emotion with the largest atime, or null when the table is empty. For example,
	 * atimes 5, 9 and 7 give the bean with 9.
	 */
	public EmotionBean findEmotionByMaxTime(){
		List<EmotionBean> beanList = DataSupport.order("atime desc").limit(1).find(EmotionBean.class); 
		if(beanList == null || beanList.size() == 0){
			return null;
		}else{
			return beanList.get(0);
		}
	}
	
	public int updateCategory(CategoryBean bean){
		// Writes the bean's values into the row whose id matches the bean's own id and returns the
		// number of rows affected.
		return bean.update(bean.getId());
	}
	
	public int updateEmotion(EmotionBean bean){
		return bean.update(bean.getId());
	}
	
	public void resetCategoryTable(){
		// Rows are removed first through LitePal. Then the categorybean entry in sqlite_sequence
		// is dropped so that new ids start from 1 again.
		deleteAllCategory();
		SQLiteDatabase sqLiteDatabase = Connector.getWritableDatabase();
		sqLiteDatabase.beginTransaction();
		try {
			sqLiteDatabase.setTransactionSuccessful();
			sqLiteDatabase.execSQL("DELETE FROM sqlite_sequence WHERE name='categorybean';");
		} finally {
			sqLiteDatabase.endTransaction();
		}
	}
	
	/**
	 * True when the whole list was stored (or there was nothing to store), false when the batch
	 * was rolled back.
	 */
	public boolean insertEmotionListBySql(List<EmotionBean> beanList){
		// Null or empty input counts as success and never opens the database.
		if(beanList == null || beanList.size() == 0){
			return true;
		}
		boolean saved = false;
		
		// The column order here fixes the bind indices below: 1 sid, 2 cid, 3 atime, 4 ftime, 5
		// text, 6 fav.
		String sql = "insert into emotionbean(sid, cid, atime, ftime, text, fav) values(?, ?, ?, ?, ?, ?)";
		SQLiteStatement stat = null;
		SQLiteDatabase db = Connector.getWritableDatabase(); 
		try {

			// Compiled once and reused for every bean, so each insert only rebinds values.
			stat = db.compileStatement(sql);
			db.beginTransaction(); // 手动设置开始事务
			
			for(EmotionBean bean : beanList){
				stat.bindString(1, bean.getSid());
				stat.bindString(2, bean.getCid());
				stat.bindLong(3, bean.getAtime());
				stat.bindLong(4,bean.getFtime());
				stat.bindString(5,bean.getText());
				stat.bindLong(6, bean.getFav());
				stat.executeInsert(); 
			}
			
			// Reached only if every insert succeeded; any exception skips it, so the whole batch
			// rolls back and false is returned.
			db.setTransactionSuccessful(); // 设置事务处理成功，不设置会自动回滚不提交
			saved = true;
			
		} catch (Exception e) {
			e.printStackTrace();
			
		} finally {
			// This cleanup runs on success and failure alike. endTransaction commits only if
			// setTransactionSuccessful was reached, and otherwise rolls back.
			if (stat != null) {
				stat.close();
			}
			if (db != null) {
				try {
					db.endTransaction(); // 处理完成
					db.close();
						
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		return saved;
	}
}
