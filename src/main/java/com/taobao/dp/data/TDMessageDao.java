/*
 * Reads and writes TDMessage rows through a ContentResolver. queryMessages turns each cursor row
 * into a column-to-string map and lets TDMessageUtil fill a new message from it, while
 * insertMessage copies a string map into ContentValues and inserts it. Both catch failures and
 * report them through their return values rather than throwing.
 */
package com.taobao.dp.data;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.taobao.dp.bean.TDMessage;
import com.taobao.dp.util.Log2;
import com.taobao.dp.util.TDMessageUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public final class TDMessageDao {
    /**
     * @return one message per row, filled from the projected column values
     */
    public static List queryMessages(Context ctx, Uri uri, String[] projection) {
    	List list = new ArrayList();
    	Cursor c = null;
    	try{
    		 c = ctx.getContentResolver().query(uri, projection, null, null, null);
    		 if (c != null) {
    			 
                 // An empty cursor yields an empty list; a null projection fails at its length
                 // and, being caught, also yields an empty list.
                 if (c.moveToFirst()) {
                     do {
                    	 TDMessage t = new TDMessage();
                         Map     data = new HashMap();
                         
                         for (int i = 0; i < projection.length; i++) {
                             data.put(projection[i], c.getString(c.getColumnIndex(projection[i])));
                         }
                         
                         TDMessageUtil.fillMessage(t, data);
                         list.add(t);
                     } while (c.moveToNext());

                     c.close();
                 }
             }
			
    	} catch (Exception ex) {
    		ex.printStackTrace();

    	} catch (Error err){
    		Log2.log("err", "cusorErr");

    	} finally {
    		// Closes the cursor on every path, including after an exception part way through, in
    		// which case the rows read so far are still returned.
    		if (c != null) {
    			c.close();
    		}
    	}
    	return list;
    }

    public static boolean insertMessage(Context ctx, Uri uri, Map data) {
        ContentValues cv = new ContentValues();
        boolean flag = false;
        
        try {
            if (data.isEmpty()) {
                return false;
            }
            
            for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
                Map.Entry entry = (Map.Entry)it.next();
                // Keys and values must be Strings; any other type throws ClassCastException, which
                // is caught below, and the method returns false.
                cv.put((String)entry.getKey(), (String)entry.getValue());
            }
            ctx.getContentResolver().insert(uri, cv);
            flag = true;
            
        } catch (Exception exp) {
            exp.printStackTrace();
        }
        return flag;
    }
}
