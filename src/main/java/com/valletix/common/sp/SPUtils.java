/*
 * Stores and reads settings in one private SharedPreferences file named FILE_NAME. String values
 * go through CryptoUtils.encrypt before writing and CryptoUtils.decrypt after reading, with the
 * key from setupKey. Int, boolean, float and long values are stored as they are. getMap and setMap
 * keep a string map as a JSON array holding one object, saved through the same string path. Writes
 * go through EditorApplier, which calls the editor's apply method found by reflection and falls
 * back to commit.
 */
package com.valletix.common.sp;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Log;

import com.valletix.common.CryptoUtils;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SPUtils
{
    public static final String FILE_NAME = "one_access_config";

    // 16-byte key used to encrypt stored strings
    private static byte[] setupKey(){
        // The key bytes come from a string literal in the platform default charset; callers turn
        // them back into a String for CryptoUtils.
        byte[] keyBytes =  "YOUR_16_BYTE_KEY".getBytes();
        return keyBytes;
    }

    /**
     * change value to ciphertext before write to xml
     * @param context
     * @param key
     * @param object
     */
    public static void put(Context context, String key, Object object)
    {

        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();

        // Only String values are encrypted. Types other than the five handled here fall to the
        // last branch and are stored as plain toString text, and a null object throws there.
        if (object instanceof String)
            {
            //noinspection ConstantConditions
            editor.putString(key, CryptoUtils.encrypt((String) object,new String(setupKey())));
        } else if (object instanceof Integer) {
            editor.putInt(key, (Integer) object);
        } else if (object instanceof Boolean) {
            editor.putBoolean(key, (Boolean) object);
        } else if (object instanceof Float) {
            editor.putFloat(key, (Float) object);
        } else if (object instanceof Long) {
            editor.putLong(key, (Long) object);
        } else {
            editor.putString(key, object.toString());
        }
        // The change is handed to EditorApplier to be applied or committed.
        EditorApplier.apply(editor);
    }

    /**
     * get value from sp, strings are decrypted
     * @param context
     * @param key
     * @param defaultObject
     * @return
     */
    public static Object get(Context context, String key, Object defaultObject)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        // The type of defaultObject picks the getter, so callers must pass a default of the type
        // the value was stored with. A default of any other type returns an empty string.
        if (defaultObject instanceof String)
        {
            // An absent key returns the default as it is; only stored values are decrypted.
            String sValue = sp.getString(key, null);
            if(sValue==null)
                return defaultObject;
            // An empty stored string is returned as is, without decryption.
            if(sValue.isEmpty())
                return "";
            try
            {
                return CryptoUtils.decrypt(sValue,new String(setupKey()));
            }
            catch (Exception e)
            {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            }
            // If decryption throws, the error is logged and an empty string is returned, not the
            // default.
            return "";
        } else if (defaultObject instanceof Integer)
        {
            return sp.getInt(key, (Integer) defaultObject);
        } else if (defaultObject instanceof Boolean)
        {
            return sp.getBoolean(key, (Boolean) defaultObject);
        } else if (defaultObject instanceof Float)
        {
            return sp.getFloat(key, (Float) defaultObject);
        } else if (defaultObject instanceof Long)
        {
            return sp.getLong(key, (Long) defaultObject);
        } else
            {
            return "";
        }
    }


    /**
     * Reads the decrypted string under key, parses it as a JSON array of objects and merges every
     * name/value pair into one map, where a later object's name overwrites an earlier one. An
     * absent or empty value gives an empty map; malformed JSON is logged, and the pairs gathered
     * before the error are returned.
     */
    public static HashMap<String, String> getMap(Context context, String key)
    {
        HashMap<String,String> result = new HashMap<>();
        String raw = (String) get(context, key, "");
        try {
            if(TextUtils.isEmpty(raw))
                return result;
            JSONArray array = new JSONArray(raw);
            for (int i = 0; i < array.length(); i++) {
                JSONObject object = array.getJSONObject(i);
                JSONArray names = object.names();
                if (names != null) {
                    for (int j = 0; j < names.length(); j++) {
                        String name = names.getString(j);
                        String value = object.getString(name);
                        result.put(name, value);
                    }
                }
            }
        } catch (JSONException e) {
            Log.e("ValleTixSDK Common 2C",e.toString());
            e.printStackTrace();
        }
        return result;
    }

    public static void setMap(Context context, String key, Map<String,String> map) {
        JSONArray jsonArray = new JSONArray();
        Iterator<Map.Entry<String, String>> it = map.entrySet().iterator();
        // All entries go into one object wrapped in a one-element array, so {a=1} is stored as
        // [{"a":"1"}], the shape getMap reads back. An empty map stores [{}].
        JSONObject jsonObject = new JSONObject();
        while (it.hasNext()) {
            Map.Entry<String, String> entry = it.next();
            try {
                jsonObject.put(entry.getKey(), entry.getValue());
            } catch (JSONException e) {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            }
        }
        jsonArray.put(jsonObject);
        // The JSON text is encrypted by put like any other string.
        put(context, key, jsonArray.toString());
    }

    /**
     * remove appointed value form sp
     * @param context
     * @param key
     */
    public static void remove(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.remove(key);
        EditorApplier.apply(editor);
    }

    /**
     * clear all data stored in sp
     * @param context
     */
    public static void clear(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sp.edit();
        editor.clear();
        EditorApplier.apply(editor);
    }

    /**
     * Removes every key in the file one at a time, each with its own synchronous commit, so the
     * file ends up empty.
     */
    public static void clearUserInfo(Context context){
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        for(String key:sp.getAll().keySet()){
            sp.edit().remove(key).commit();
        }
    }

    /**
     * check if specific key is exist
     * @param context
     * @param key
     * @return
     */
    public static boolean contains(Context context, String key)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);

        return sp.contains(key);
    }

    /**
     * return all data store in specific sp file
     * @param context
     * @return
     */
    public static Map<String, ?> getAll(Context context)
    {
        SharedPreferences sp = context.getSharedPreferences(FILE_NAME,
                Context.MODE_PRIVATE);
        // String values come back as stored, that is, in encrypted form.
        return sp.getAll();
    }



    /**
     * The apply method is looked up once, when the class is initialized. If the lookup fails, the
     * method stays null and every write falls back to commit.
     */
    static class EditorApplier
    {
        private final static Method applyMethod = loadApplyMethod();

        private static Method loadApplyMethod()
        {
            try
            {
                //noinspection JavaReflectionMemberAccess
                return SharedPreferences.Editor.class.getMethod("apply");
            }
            catch (NoSuchMethodException e)
            {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            }
            return null;
        }

        public static void apply(SharedPreferences.Editor editor)
        {
            try
            {
                if (applyMethod != null)
                {
                    // apply writes to disk asynchronously; the return skips the commit below.
                    applyMethod.invoke(editor);
                    return;
                }
            }
            catch (IllegalArgumentException e)
            {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            } catch (IllegalAccessException e)
            {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            } catch (InvocationTargetException e)
            {
                Log.e("ValleTixSDK Common 2C",e.toString());
                e.printStackTrace();
            }
            // Reached when apply was not found or its invocation threw, so the change is still
            // written, synchronously.
            editor.commit();
        }
    }

}
