/*
 * Static helpers for an ad library. They cache device and network identifiers, build a user-agent
 * description, decode flag bits and type codes from ad response beans, load images from assets or
 * URLs, run HTTP requests, and wrap JSON and crypto helpers. Many helpers read the shared
 * sApplicationContext, so setApplicationContext must run before getDeviceId(), encryptedMac,
 * getCarrier, getMccCode, scale(int), checkIsUiThread and similar calls; otherwise they throw
 * NullPointerException. Identifier lookups are computed lazily on the first call, stored in static
 * fields, and returned from the cache afterwards. Hashed and encrypted ids are built on the raw
 * ones: getDeviceSHA1Id on getRawDeviceId, getMacSha1 and encryptedMac on getRawMac, and
 * encryptedAndroidId on getRawAndroidId.
 */
package com.rentavik.lib.util;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.content.res.AssetManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.net.wifi.WifiManager;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.os.Looper;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;
import android.view.Display;
import android.view.Surface;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.WebView;

import com.rentavik.lib.component.FailedToShow;
import com.rentavik.lib.exception.WrongThreadException;
import com.rentavik.lib.network.ResponseObject;
import com.rentavik.lib.network.TimeoutManager;
import com.rentavik.lib.network.beans.CreativeDataType;
import com.rentavik.lib.network.beans.DestinationType;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData;
import com.rentavik.lib.network.beans.ResponseBean.ResponseData.AdType;
import com.rentavik.lib.network.beans.TextAdType;
import com.rentavik.lib.network.beans.UserAgentInfo;
import com.rentavik.lib.network.request.AbortableAsyncTask;
import com.rentavik.lib.util.json.IJsonProcessor;
import com.rentavik.lib.util.json.JsonProcessorFactory;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.security.InvalidAlgorithmParameterException;
import java.security.InvalidKeyException;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.MessageFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Map.Entry;
import java.util.UUID;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.HttpVersion;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.params.HttpProtocolParams;
import org.apache.http.protocol.HTTP;

public final class Utils {

    private static final String TAG = "Utils";

    /**
     * Key and preferences-file name used by generateUniqueId to persist the generated id. Renaming
     * either one loses the stored value, and a new id is generated on the next fallback.
     */
    private static final String DEVICE_ID_KEY = "uniqueDeviceIdKey";

    private static final String UNIQUE_DEVICE_ID = "uniqueDeviceId";

    /**
     * Milliseconds
     */
    private static final int EXPIRATION_DELTA = 20 * 1000;

    /**
     * Chunk size in bytes for each read in writeToOutput.
     */
    private static final int IO_BUFFER_SIZE = 4 * 1024;

    /**
     * Bit masks tested against AdType's extended property through checkFlag. 8192, 1024 and 2048
     * are distinct single bits, so they can be combined. For example, a property of 3072 (1024 |
     * 2048) makes both isOrmma and isMraid true.
     */
    private static final int OVERRIDE_HARDWARE_ACCEL_DISABLE = 8192;

    private static final int ORMMA_FLAG_MASK = 1024;

    private static final int MRAID_FLAG_MASK = 2048;

    /**
     * Filled by getClassName. The first %s is the sdk name as given and becomes a package segment.
     * The second %s is capitalize(sdkname) followed by a class suffix.
     */
    private static final String THIRDPARTY_CLASS_TEMPLATE = "com.rentavik.lib.component.networkcomponent.%s.%s";

    /**
     * Lazily filled caches. Null means the value has not been computed yet, so the next call
     * retries the lookup.
     */
    private static String sUserWebClient;
    private static String sRawAndroidId;
    private static String sRawDeviceId;
    private static String sSha1DeviceId;
    private static String sRawMac;
    private static String sRawMacSha1;
    private static String sCCSString;
    /**
     * Set at most once by setApplicationContext, and read by every helper that takes no Context
     * argument.
     */
    private static Context sApplicationContext;

    /**
     * For the encrypted ids an empty string means "not yet computed". encryptId returns an empty
     * string on failure, so a failed encryption is attempted again on the next call.
     */
    private static String sEncAndroidId = "";
    private static String sEncDeviceId = "";
    private static String sEncMac = "";

    // Network Operator getting
    private static String sMncCode = "0";
    /**
     * "0" acts as the "not yet read" marker. getMccCode and getMncCode query the TelephonyManager
     * again on every call until a real code replaces it.
     */
    private static String sMccCode = "0";

    final static LoggerExt LOG = LoggerExt.getInstance();

    /**
     * The processor is chosen once at class load, and every fromJson and toJson call goes through
     * it.
     */
    private static final IJsonProcessor JSON_PROCESSOR =
            JsonProcessorFactory.getCurrentJsonProcessor();

    /**
     * A null task is ignored, so callers can pass a task that was never started.
     */
    public static void abortRequestTask(AbortableAsyncTask task) {
        if (task != null) {
            task.abortRequest();
        }
    }

    /**
     * Appends each element with StringBuilder.append(Object), so a null element appears as "null".
     * The separator goes only between elements. For example, {1,2,3} with "," gives "1,2,3", and
     * an empty array gives "". A null array throws NullPointerException.
     */
    public static String arrayToString(Object[] array, String separator)
    {
    	StringBuilder sb= new StringBuilder();

    	int i=0;
    	int size = array.length;

    	for (;i<size;i++) {
    		Object obj = array[i];
    		sb.append(obj);

    		if(i+1!=size) {
    			sb.append(separator);
    		}
    	}

    	return sb.toString();
    }

    /**
     * Hex-encodes bytes as two lowercase characters per byte, high nibble first. A 20-byte SHA-1
     * digest becomes 40 characters.
     */
    private static String bytesToString(byte[] data) {
        StringBuilder buf = new StringBuilder();
        for (int i = 0; i < data.length; i++) {
            // Masking with 0x0F after the unsigned shift removes the sign extension of negative
            // bytes. For byte 0xAF (-81) this gives 10, written as 'a'. The low nibble, 15, is
            // written as 'f', so the pair is "af".
            int halfbyte = (data[i] >>> 4) & 0x0F;
            int two_halfs = 0;
            do {
                if ((0 <= halfbyte) && (halfbyte <= 9)) buf.append((char) ('0' + halfbyte));
                else buf.append((char) ('a' + (halfbyte - 10)));
                halfbyte = data[i] & 0x0F;
            } while(two_halfs++ < 1);
        }
        return buf.toString();
    }

    /**
     * Requires the external storage to be mounted and the directory to be both readable and
     * writable.
     */
    public static boolean canWriteToSDCard() {
        File sd = Environment.getExternalStorageDirectory();
        return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)
                && sd.canWrite() && sd.canRead();
    }

    /**
     * cancel(true) may interrupt the worker thread if the task is running. A null task is ignored.
     */
    public static void cancelTask(AsyncTask task) {
        if (task != null) {
            task.cancel(true);
        }
    }

    public static String capitalize(String str) {
        return String.format("", Character.toUpperCase(str.charAt(0)), str.substring(1));
    }

    /**
     * A null extended property counts as "flag not set" rather than throwing.
     */
    private static boolean checkFlag(Integer extendedProperty, int flag) {
        return extendedProperty != null && (extendedProperty & flag) != 0;
    }

    /**
     * Compares the current thread with the thread of the application's main Looper and throws
     * WrongThreadException on any other thread. setApplicationContext must have been called first.
     */
    public static void checkIsUiThread() {
        Looper mainLooper = sApplicationContext.getMainLooper();
        Thread activityThread = mainLooper.getThread();
        Thread currentThread = Thread.currentThread();
        if (!currentThread.equals(activityThread)) {
            throw new WrongThreadException("Code must be invoked from the UI thread");
        }
    }

    /**
     * Precondition helper. It throws IllegalArgumentException carrying the caller's message when
     * the object is null.
     */
    public static void checkNotNull(Object object, String message) {
        if (object == null) {
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * Null-tolerant, and an IOException from close is only logged. This lets finally blocks, such
     * as the one in getImage, pass a stream that may never have been opened.
     */
    public static void closeStream(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
                LOG.logError(TAG, "Error while closing stream!");
            }
        }
    }

    /**
     * Thin delegate to Crypto. Every checked exception propagates unchanged to the caller.
     */
    public static String decrypt(String data, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Crypto.decrypt(data, key);
    }

    public static String encodeUrl(String url) {
        return url == null ? null : url.replaceAll(" ", "%20");
    }

    /**
     * Thin delegate to Crypto. Every checked exception propagates unchanged to the caller.
     */
    public static String encrypt(String data, String key)
            throws UnsupportedEncodingException, InvalidAlgorithmParameterException, InvalidKeyException,
            NoSuchAlgorithmException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException {
        return Crypto.encrypt(data, key);
    }

    /**
     * Any exception from Crypto is logged and turned into an empty string. The caching callers
     * then treat the id as not yet computed.
     */
    private static String encryptId(String data) {
        String encryptedId = "";
        try {
            encryptedId = Crypto.encrypt("", data);
        } catch (Exception e) {
            LOG.logError(TAG, e.getMessage());
        }
        return encryptedId;
    }

    /**
     * Encrypts the Android id once and keeps the result. If the Android id is null, the method
     * returns the empty string, and the next call tries again.
     */
    public synchronized static String encryptedAndroidId(Context context) {
        if (sEncAndroidId.length() == 0) {
            String androidId = getRawAndroidId(context);
            if (androidId != null) {
                sEncAndroidId = encryptId(androidId);
            } else {
                LOG.logWarning(TAG, "Current android id is null, could not encrypt id.");
            }
        }
        return sEncAndroidId;
    }

    /**
     * Uses only the TelephonyManager device id, without the serial or generated-id fallbacks of
     * getRawDeviceId. A missing service or null id leaves the cache empty, so the method returns
     * "" and retries later.
     */
    public synchronized static String encryptedDeviceId(Context context) {
        if (sEncDeviceId.length() == 0) {
            String deviceId;
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telephonyManager != null) {
                deviceId = telephonyManager.getDeviceId();
            } else {
                deviceId = null;
            }

            if (deviceId != null) {
                sEncDeviceId = encryptId(deviceId);
            } else {
                LOG.logWarning(TAG, "Current device id is null, could not encrypt id.");
            }

        }
        return sEncDeviceId;
    }

    /**
     * Uses the shared application context. The cached value is the encrypted form of the
     * uppercased MAC. If encryption yields null, the raw uppercased MAC is stored instead.
     */
    public synchronized static String encryptedMac() {
        if (sEncMac.length() == 0) {
            String mac = getRawMac(sApplicationContext);
            sEncMac = encryptId(mac);
            if (sEncMac == null) {
                sEncMac = mac;
            }
        }
        return sEncMac;
    }

    /**
     * Factory class name for a third-party network, built from THIRDPARTY_CLASS_TEMPLATE with the
     * suffix "AdaptorFactory".
     */
    public static String extractFactoryClassName(String sdkname){
        return getClassName(sdkname, "AdaptorFactory");
    }

    /**
     * Spaces are encoded before the URL is parsed, because URL accepts them but the request would
     * be malformed. The User-Agent header is added only when the shared context is set. The stream
     * is closed in finally even if decoding throws. BitmapFactory returns null for data it cannot
     * decode. IOException and MalformedURLException propagate to getBitmapByUrl.
     */
    private static Bitmap fetchBitmap(String url) throws IOException {
        String newUrl = url.replace(" ", "%20");
        URL aURL = new URL(newUrl);
        URLConnection conn = aURL.openConnection();
        conn.setUseCaches(true);
        if (sApplicationContext != null) {
            conn.setRequestProperty("User-Agent", getUserAgentString(sApplicationContext));
        }
        conn.connect();
        InputStream is = conn.getInputStream();
        FlushedInputStream fisl = new FlushedInputStream(is);
        try {
            return BitmapFactory.decodeStream(fisl);
        } finally {
            fisl.close();
        }
    }

    /**
     * A value that already starts with '#' is returned unchanged. Any other value is rewritten to
     * start with '#' so that Color.parseColor can accept it.
     */
    private static String filterColor(String color) {
        if (!color.startsWith("#")) {
            if (color.startsWith("") || color.startsWith("")) {
                color = "#" + color.substring(2);
            } else {
                color = "#" + color;
            }
        }
        return color;
    }

    /**
     * Three-state result. It returns Boolean.FALSE when the hardware-disable bit is set and null
     * otherwise, meaning "no override". It never returns TRUE. For example, a property of 8192
     * gives false, while 1024 or a null AdType gives null.
     */
    public static Boolean forceHardwareAccelerationTo(ResponseData response) {
        boolean hardwareDisable = false;
        AdType adType = response.getAdType();
        if (adType != null) {
            hardwareDisable = checkFlag(adType.getExtendedProperty(), OVERRIDE_HARDWARE_ACCEL_DISABLE);
        }
        return hardwareDisable ? false : null;
    }

    /**
     * Casts the processor's result, so it throws ClassCastException if the processor returns
     * anything other than a ResponseObject.
     */
    public static ResponseObject fromJson(String response) {
        return (ResponseObject) JSON_PROCESSOR.fromJson(response);
    }

    public static Object fromJson(String response, Class<?> clazz) {
        return JSON_PROCESSOR.fromJson(response, clazz);
    }

    public static List fromJsonToListOfStrings(String json) {
        return JSON_PROCESSOR.fromJsonToListOfStrings(json);
    }

    /**
     * Keeps the last 8 characters of a random UUID string, which are hex digits from its final
     * group. For "…-446655440000" the result is "55440000". Only 32 random bits remain, so the ids
     * are short tags and not unique identifiers.
     */
    public static String generateUID() {
        String uid = UUID.randomUUID().toString();
        int length = uid.length();
        uid = uid.substring(length - 8, length);
        return uid;
    }

    /**
     * Returns the UUID stored in private preferences, or creates one and writes it synchronously
     * with commit(). If the commit fails, the new id is still returned for this process but is not
     * persisted, so a later process may generate a different one.
     */
    private static String generateUniqueId(Context context) {
        SharedPreferences preferences = context.getApplicationContext()
                .getSharedPreferences(UNIQUE_DEVICE_ID, Context.MODE_PRIVATE);
        String deviceUniqueId = preferences.getString(DEVICE_ID_KEY, "");
        if (deviceUniqueId.equals("")) {
            deviceUniqueId = UUID.randomUUID().toString();

            Editor editor = preferences.edit();
            editor.putString(DEVICE_ID_KEY, deviceUniqueId);
            boolean success = editor.commit();

            if (success == false) {
                LOG.logError(TAG,
                        "Can not save unique device id in preferences! Your device will not be tracked on server.");
            }
        }
        return deviceUniqueId;
    }

    /**
     * Returns the text before the first '?', or "" when there is no '?' at all. It does not return
     * the whole string in that case. For example, "foo?{a:1}" gives "foo".
     */
    public static String get3rdPartySdkName(String _3rdPartySdk) {
        int pos = _3rdPartySdk.indexOf('?');
        if (pos != -1) {
            return _3rdPartySdk.substring(0, pos);
        } else {
            return "";
        }
    }

    /**
     * Returns everything from the first '{' to the end, brace included. For example, "foo?{a:1}"
     * gives "{a:1}". It returns "" when there is no brace.
     */
    public static String get3rdPartySdkParams(String _3rdPartySdk) {
        int pos = _3rdPartySdk.indexOf('{');
        if (pos != -1) {
            return _3rdPartySdk.substring(pos, _3rdPartySdk.length());
        } else {
            return "";
        }
    }

    /**
     * Reads the package name back through PackageManager and falls back to "" if the package
     * cannot be found.
     */
    public static String getAppPackage(Context ctx) {
        String packageName;
        PackageManager pm = ctx.getPackageManager();
        try {
            PackageInfo packInfo = pm.getPackageInfo(ctx.getPackageName(), 0);
            packageName = packInfo.packageName;
        } catch (NameNotFoundException e) {
            LOG.logError(TAG, "Could not get package name.");
            packageName = "";
        }
        return packageName;
    }

    public static Context getApplicationContext() {
        return sApplicationContext;
    }

    /**
     * Requires the shared context. It falls back to 0 when the package info cannot be read.
     */
    public static int getApplicationVersionCode() {
        int version = 0;
        PackageManager localPackageManager = sApplicationContext.getPackageManager();
        try {
            PackageInfo packageInfo = localPackageManager.getPackageInfo(
                    sApplicationContext.getPackageName(), 0);
            version = packageInfo.versionCode;
        } catch (NameNotFoundException e) {
            LOG.logWarning(TAG, e.getMessage());
        }
        return version;
    }

    /**
     * Requires the shared context. It falls back to "" when the package info cannot be read.
     */
    public static String getApplicationVersionName() {
        String version = "";
        PackageManager localPackageManager = sApplicationContext.getPackageManager();
        try {
            PackageInfo packageInfo = localPackageManager.getPackageInfo(
                    sApplicationContext.getPackageName(), 0);
            version = packageInfo.versionName;
        } catch (NameNotFoundException e) {
            LOG.logWarning(TAG, e.getMessage());
        }
        return version;
    }

    /**
     * Never throws. Every failure is logged and yields null, and a null result also occurs when
     * the downloaded data is not a decodable image.
     */
    public static Bitmap getBitmapByUrl(String url) {
        Bitmap bitmap = null;
        try {
            bitmap = fetchBitmap(url);
        } catch (MalformedURLException e) {
            LOG.logError(TAG, "Url for image is malformed: {0}", url);
        } catch (IOException e) {
            LOG.logError(TAG, "Connection problems. Could not load image from url: {0}", url);
        } catch (Exception e) {
            LOG.logError(TAG, "Error appeared when fetching bitmap from {0}", url);
            LOG.logThrowable(TAG, e);
        }
        return bitmap;
    }

    /**
     * Null until initCCSString has run once.
     */
    public static String getCCSString() {
        return sCCSString;
    }

    /**
     * Returns "" when the telephony service is missing or reports no operator name.
     */
    public static String getCarrier() {
        TelephonyManager manager = (TelephonyManager) sApplicationContext
                .getSystemService(Context.TELEPHONY_SERVICE);
        if (manager != null) {
            String carrier = manager.getNetworkOperatorName();
            if (carrier != null) {
                return carrier;
            }
        }
        return "";
    }

    /**
     * For sdkname "foo" the package segment is "foo". The class part is capitalize("foo") followed
     * by classSuffix.
     */
    private static String getClassName(String sdkname, String classSuffix) {
        return String.format(THIRDPARTY_CLASS_TEMPLATE, sdkname, capitalize(sdkname) + classSuffix);
    }

    /**
     * Builds a new client on every call, with connect and read timeouts taken from TimeoutManager.
     * A SingleClientConnManager allows one connection at a time. HTTPS on port 443 uses the SSL
     * socket factory with the browser-compatible hostname verifier. If any of that setup throws, a
     * plain DefaultHttpClient with only the two timeouts is returned.
     */
    private static HttpClient getClient() {
        HttpClient httpClient;
        final int timeoutConnection = TimeoutManager.getConnectTimeout();
        final int timeoutSocket = TimeoutManager.getReadTimeout();
        try {
            SSLSocketFactory sf = SSLSocketFactory.getSocketFactory();
            sf.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();

            HttpProtocolParams.setVersion(params, HttpVersion.HTTP_1_1);
            HttpProtocolParams.setContentCharset(params, HTTP.UTF_8);

            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            SchemeRegistry registry = new SchemeRegistry();
            registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            registry.register(new Scheme("https", sf, 443));

            ClientConnectionManager ccm = new SingleClientConnManager(params, registry);

            httpClient = new DefaultHttpClient(ccm, params);
        } catch (Exception e) {
            HttpParams params = new BasicHttpParams();
            // Set the timeout in milliseconds until a connection is established.
            HttpConnectionParams.setConnectionTimeout(params, timeoutConnection);
            // Set the default socket timeout (SO_TIMEOUT)
            // in milliseconds which is the timeout for waiting for data.
            HttpConnectionParams.setSoTimeout(params, timeoutSocket);

            httpClient = new DefaultHttpClient(params);
        }
        return httpClient;
    }

    /**
     * Loads close-button.png from the app's assets. It returns null if the asset is missing.
     */
    public static Drawable getCloseImage(Context context) {
        return getImage(context, "close-button.png", false);
    }

    /**
     * Null input gives null. Unparseable input is logged and also gives null. For example,
     * "#FF0000" gives the int 0xFFFF0000 (-65536).
     */
    public static Integer getColorFromHex(String color){
        Integer result = null;
        try{
            if (color != null) {
                color = filterColor(color);
                result = Color.parseColor(color);
            }
        }
        catch(Exception e){
            LOG.logWarning(TAG, e.getMessage());
        }
        return result;
    }

    /**
     * Linear search over the enum. It returns null when no value matches, which includes a null
     * code, because getValue().equals(null) is false.
     */
    public static CreativeDataType getDataTypeByCode(Integer code) {
        CreativeDataType dataType = null;
        for (CreativeDataType type : CreativeDataType.values()) {
            if (type.getValue().equals(code)) {
                dataType = type;
                break;
            }
        }
        return dataType;
    }

    /**
     * Creates a new SimpleDateFormat in the default locale on each call, so concurrent callers do
     * not share formatter state. A null date or a parse failure gives null, and the parse error is
     * logged.
     */
    public static Date getDateFromString(String date, String fromFormat) {
        Date result = null;
        SimpleDateFormat fromFormatter;
        if (date != null) {
            fromFormatter = new SimpleDateFormat(fromFormat);
            try {
                result = fromFormatter.parse(date);
            } catch (ParseException e) {
                LOG.logThrowable(TAG, e);
            }
        }
        return result;
    }

    /**
     * Same lookup as getDataTypeByCode, but it never returns null: unmatched or null codes map to
     * DestinationType_unknown.
     */
    public static DestinationType getDestinationByCode(Integer code) {
        DestinationType type = null;
        for (DestinationType item : DestinationType.values()) {
            if (item.getValue().equals(code)) {
                type = item;
                break;
            }
        }
        if (type == null) {
            type = DestinationType.DestinationType_unknown;
        }
        return type;
    }

    /**
     * Two-letter language of the default locale, for example "en". It does not include the
     * country.
     */
    public static String getDeviceCurrentLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Variant that relies on the shared application context.
     */
    public static String getDeviceId() {
        return getDeviceSHA1Id(sApplicationContext);
    }

    public static String getDeviceId(Context context) {
        return getDeviceSHA1Id(context);
    }

    /**
     * Hashes the raw device id once and keeps the 40-character hex digest for the life of the
     * process. When SHA-1 is unavailable, sha1 returns the raw id itself, so the raw id is cached
     * instead.
     */
    public synchronized static String getDeviceSHA1Id(Context context) {
        if (sSha1DeviceId == null) {
            String deviceId = getRawDeviceId(context);
            sSha1DeviceId = sha1(deviceId, deviceId);

            if (sSha1DeviceId == null) {
                sSha1DeviceId = deviceId;
            }
        }
        return sSha1DeviceId;
    }

    /**
     * Joins the getRvCr values with commas and no trailing comma. An empty collection gives "".
     */
    public static String getFailedIds(Collection<FailedToShow> failedList) {
        StringBuilder builder = new StringBuilder();
        Iterator<FailedToShow> iterator = failedList.iterator();
        while (iterator.hasNext()) {
            FailedToShow failed = iterator.next();
            builder.append(failed.getRvCr());
            if (iterator.hasNext()) {
                builder.append(",");
            }
        }
        return builder.toString();
    }

    public static int getFillparentValue(){
        int result = ViewGroup.LayoutParams.FILL_PARENT;
        // FILL_PARENT and MATCH_PARENT (API 8+) share the same value
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.FROYO)
            result = ViewGroup.LayoutParams.MATCH_PARENT;
        return result;
    }

    /**
     * When isPath is true, the name is run through String.format first, so its %s placeholder is
     * filled before the asset lookup. A missing asset is logged and gives null. The stream is
     * always closed through the null-tolerant closeStream.
     */
    private static Drawable getImage(Context context, String imagePath, boolean isPath) {
        Drawable drawable = null;
        AssetManager assets = context.getAssets();
        InputStream stream = null;
        String fullPath = isPath ? String.format(imagePath, "") : imagePath;
        try {
            stream = assets.open(fullPath);
            drawable = Drawable.createFromStream(stream, fullPath);
        } catch (IOException e) {
            LOG.logError(TAG, "Can not find image: {0} in assets directory!", fullPath);
        } finally {
            closeStream(stream);
        }
        return drawable;
    }

    /**
     * Turns both failure cases into exceptions: a plain Exception for null, and the rethrown
     * NumberFormatException for non-numeric text. The public overload catches both.
     */
    private static int getIntValue(String intString) throws Exception {
        int intValue;
        if (intString == null) {
            LOG.logDebug(TAG, "Can not convert null string to number, returning 0...");
            throw new Exception();
        }

        try {
            intValue = Integer.parseInt(intString);
        } catch (NumberFormatException e) {
            LOG.logError(TAG, "Error converting int parameter from: {0}", intString);
            throw e;
        }
        return intValue;
    }

    /**
     * For example, "42" gives 42, while "4x", null or " 42" (parseInt does not trim) give
     * defValue.
     */
    public static Integer getIntValue(String intString, Integer defValue) {
        Integer result;
        try {
            result = getIntValue(intString);
        } catch (Exception e) {
            result = defValue;
        }
        return result;
    }

    /**
     * SHA-1 hex of the uppercased MAC, cached once. If the digest is unavailable, the uppercased
     * MAC itself is cached.
     */
    public synchronized static String getMacSha1() {
        if (sRawMacSha1 == null) {
            String mac = getRawMac(sApplicationContext);
            sRawMacSha1 = sha1(mac, mac);

            if (sRawMacSha1 == null) {
                sRawMacSha1 = mac;
            }
        }
        return sRawMacSha1;
    }

    /**
     * getNetworkOperator returns MCC followed by MNC, and the MCC is the first three digits, so
     * "310260" gives "310". Shorter or missing values leave "0" in place, and the lookup is
     * retried on the next call.
     */
    public static String getMccCode() {
        if (sMccCode.equals("0")) {
            TelephonyManager telManager =
                    (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                String codes = telManager.getNetworkOperator();
                if (codes != null && codes.length() >= 3) {
                    sMccCode = codes.substring(0, 3);
                }
            }
        }
        return sMccCode;
    }

    /**
     * The MNC is everything after the first three digits, so "310260" gives "260". At least four
     * characters are required; otherwise "0" stays and is retried.
     */
    public static String getMncCode() {
        if (sMncCode.equals("0")) {
            TelephonyManager telManager =
                    (TelephonyManager) sApplicationContext.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                String codes = telManager.getNetworkOperator();
                if (codes != null && codes.length() >= 4) {
                    sMncCode = codes.substring(3);
                }
            }
        }
        return sMncCode;
    }

    /**
     * Maps the Surface rotation constants to degrees, for example ROTATION_90 to 90. Any other
     * value yields -1.
     */
    public static int getOrientation(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        Display display = windowManager.getDefaultDisplay();
        int rotation = display.getOrientation();
        int angle = -1;
        switch (rotation) {
            case Surface.ROTATION_0:
                angle = 0;
                break;
            case Surface.ROTATION_90:
                angle = 90;
                break;
            case Surface.ROTATION_180:
                angle = 180;
                break;
            case Surface.ROTATION_270:
                angle = 270;
                break;
            default:
                break;
        }
        LOG.logDebug(TAG, "getOrientation: {0}", angle);
        return angle;
    }

    /**
     * The ASCII encoder replaces characters outside ASCII with '?', so such characters do not
     * survive into the request body.
     */
    public static byte[] getParamsBytes(String s) {
        byte[] bytes;
        try {
            // Requests are posted in ASCII encoding
            bytes = s.getBytes("ASCII");
        } catch (UnsupportedEncodingException e) {
            LOG.logWarning(TAG, "ASCII encoding is not available! Using platform default.");
            bytes = s.getBytes();
        }
        return bytes;
    }

    /**
     * GSM and CDMA both give "", and CDMA also logs a warning. PHONE_TYPE_NONE gives "NONE", and
     * any other type gives "UNKNOWN". The result becomes the third field of the CCS string.
     */
    private static String getPhoneType(TelephonyManager telm) {
        String type = "";
        switch (telm.getPhoneType()) {
            case TelephonyManager.PHONE_TYPE_CDMA:
                LOG.logWarning(TAG,
                        "This is a CDMA phone so operator name and mcc data can be invalid.");
                break;
            case TelephonyManager.PHONE_TYPE_GSM:
                break;
            case TelephonyManager.PHONE_TYPE_NONE:
                type = "NONE";
                break;
            default:
                type = "UNKNOWN";
                break;
        }
        return type;
    }

    /**
     * Cached only once a non-null value has been read. A null from Settings.Secure leads to
     * another query on the next call.
     */
    public synchronized static String getRawAndroidId(Context context) {
        if (sRawAndroidId == null) {
            sRawAndroidId = Settings.Secure.getString(context.getContentResolver(),
                    Settings.Secure.ANDROID_ID);
            LOG.logInfo(TAG, "Secure.ANDROID_ID: andrdoidId - {0}", sRawAndroidId);
        }
        return sRawAndroidId;
    }

    /**
     * Tries three sources in order and moves on while isDeviceIdValid rejects the current one.
     * First the telephony device id, then the hardware serial on API 9+, then a UUID persisted in
     * preferences. The last step always yields a non-empty value, so once cached the id is never
     * null.
     */
    public synchronized static String getRawDeviceId(Context context) {
        if (sRawDeviceId == null) {
            // Try to get hardware device id
            TelephonyManager tManager =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sRawDeviceId = tManager.getDeviceId();
            LOG.logDebug(TAG, "TelephonyManager: deviceID - {0}", sRawDeviceId);

            boolean isInvalid = !isDeviceIdValid(sRawDeviceId);
            // Try to get serial number for 2.3+
            if (isInvalid && Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD) {
                LOG.logDebug(TAG, "Trying to get serial of 2.3+ device...");
                sRawDeviceId = SerialNumberUtil.getSerial();
                LOG.logDebug(TAG, "SERIAL: deviceID - {0}", sRawDeviceId);
                isInvalid = !isDeviceIdValid(sRawDeviceId);
            }

            // Generate and store locally a unique device id
            if (isInvalid) {
                sRawDeviceId = generateUniqueId(context);
                LOG.logDebug(TAG, "Preferences: deviceID - {0}", sRawDeviceId);
            }
        }
        return sRawDeviceId;
    }

    /**
     * A missing WifiManager or MAC is stored as "", so later calls do not query Wi-Fi again. The
     * field keeps the original case, and each call returns an uppercased copy.
     */
    private static synchronized String getRawMac(Context context) {
        WifiManager mgr;
        if (sRawMac == null) {
            mgr = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            if (mgr != null) {
                sRawMac = mgr.getConnectionInfo().getMacAddress();
            }
        }
        if (sRawMac == null) {
            sRawMac = "";
        }
        return sRawMac.toUpperCase();
    }

    /**
     * Display density factor relative to a 160 dpi baseline, for example 1.5 on a 240 dpi screen.
     */
    public static float getScale(Context context) {
        return context.getResources().getDisplayMetrics().density;
    }

    public static int getScreenHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    public static int getScreenWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /**
     * Asset name is a pattern whose %s is filled in getImage before lookup.
     */
    public static Drawable getSkipImage(Context context) {
        return getImage(context, "VidButton_Close_%s.png", true);
    }

    public static Drawable getToolbarImage(Context context) {
        return getImage(context, "Bar_Gradient.png", false);
    }

    /**
     * The context must be an Activity, because setScreenInfo casts it. The MCC, MNC, carrier and
     * version fields also need the shared context. The first call builds the web user agent by
     * constructing a WebView, which Android expects on the main thread.
     */
    public static UserAgentInfo getUserAgent(Context context) {
        UserAgentInfo userAgent = new UserAgentInfo();
        userAgent.setPlatformVersion(Build.VERSION.RELEASE);
        userAgent.setDevice(Build.MODEL);
        userAgent.setDeviceFamily(Build.BRAND);
        userAgent.setOrmmaVersion("1.1");
        userAgent.setMraidVersion("2.0");
        userAgent.setRewardsVersion("2");
        setScreenInfo(context, userAgent);
        userAgent.setMCC(getMccCode());
        userAgent.setMNC(getMncCode());
        userAgent.setCarrier(getCarrier());
        userAgent.setWebUserAgent(getUserAgentString(context));
        userAgent.setApplicationVersion(getApplicationVersionName());
        userAgent.setApplicationVersionCode(getApplicationVersionCode());

        return userAgent;
    }

    /**
     * Creates a throwaway WebView once, reads its default user-agent string, and destroys it
     * straight away. Every later call returns the cached string.
     */
    public synchronized static String getUserAgentString(Context context) {
        if (sUserWebClient == null) {
            WebView webView = new WebView(context);
            sUserWebClient = webView.getSettings().getUserAgentString();
            webView.destroy();
        }
        return sUserWebClient;
    }

    /**
     * Asset name is a pattern whose %s is filled in getImage before lookup.
     */
    public static Drawable getVisitSiteImage(Context context) {
        return getImage(context, "VidButton_More_%s.png", true);
    }

    /**
     * Built once as "operatorCode;operatorName;phoneType", for example "310260;Operator;" on a GSM
     * phone. Later calls do nothing, even if the network changes.
     */
    public static void initCCSString(Context context) {
        if (sCCSString == null) {
            TelephonyManager telm =
                    (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            sCCSString = MessageFormat.format("{0};{1};{2}",
                    telm.getNetworkOperator(),
                    telm.getNetworkOperatorName(),
                    getPhoneType(telm));
        }
    }

    /**
     * An ad counts as expired only once the current epoch time passes expiresAfter plus a
     * 20-second grace period. With expiresAfter = 1000000, a time of 1015000 is not expired and
     * 1020001 is. A null expiresAfter never expires.
     */
    public static boolean isAdExpired(ResponseData rd) {
        Date currentDate = new Date();
        long currentTime = currentDate.getTime();

        boolean isExpired = false;
        Long expireAfter = rd.getExpiresAfter();
        if (expireAfter != null) {
            isExpired = currentTime > (expireAfter + EXPIRATION_DELTA);
        }

        return isExpired;
    }

    /**
     * Requires a non-null data type, because equals is called on it.
     */
    public static boolean isBanner(ResponseData responseBean) {
        return responseBean.getDataType().equals(
                CreativeDataType.CreativeDataType_image.getValue());
    }

    /**
     * Rejects null, empty, fifteen zeros, "0" and "unknown". Any of these sends getRawDeviceId on
     * to its next fallback source.
     */
    private static boolean isDeviceIdValid(String deviceID) {
        boolean result;
        if (deviceID == null) {
            LOG.logError(TAG, "Device id is null.");
            result = false;
        } else {
            result = deviceID.length() != 0;
            result = result && !deviceID.equals("000000000000000");
            result = result && !deviceID.equals("0");
            result = result && !deviceID.equals("unknown");
            if (!result) {
                LOG.logError(TAG, "Device id is empty or an emulator.");
            }
        }
        return result;
    }

    /**
     * A null AdType or property gives false. Otherwise the result is the 2048 bit.
     */
    public static boolean isMraid(AdType ad) {
        return (ad != null && ad.getExtendedProperty() != null)
                ? isMraidCreative(ad.getExtendedProperty()) : false;
    }

    private static boolean isMraidCreative(Integer extendedProperty) {
        return checkFlag(extendedProperty, MRAID_FLAG_MASK);
    }

    /**
     * A null AdType or property gives false. Otherwise the result is the 1024 bit.
     */
    public static boolean isOrmma(AdType adType) {
        return (adType != null && adType.getExtendedProperty() != null)
                ? isOrmmaCreative(adType.getExtendedProperty()) : false;
    }

    private static boolean isOrmmaCreative(Integer extendedProperty) {
        return checkFlag(extendedProperty, ORMMA_FLAG_MASK);
    }

    /**
     * True only for the OfferWall and offerpage codes. Unknown or null codes resolve to null and
     * give false.
     */
    public static boolean isRewards(Integer dataType) {
        CreativeDataType type = getDataTypeByCode(dataType);
        return (type == CreativeDataType.OfferWall)
                || (type == CreativeDataType.CreativeDataType_offerpage);
    }

    /**
     * Script, redirect, OfferWall and offerpage codes all count as script creatives. The data type
     * must be non-null.
     */
    public static boolean isScript(ResponseData responseBean) {
        Integer dataType = responseBean.getDataType();
        return dataType.equals(CreativeDataType.CreativeDataType_script.getValue()) ||
                dataType.equals(CreativeDataType.CreativeDataType_redirect.getValue()) ||
                dataType.equals(CreativeDataType.OfferWall.getValue()) ||
                dataType.equals(CreativeDataType.CreativeDataType_offerpage.getValue());
    }

    /**
     * Class.forName also runs the class's static initializers. The warning is logged under the
     * network name rather than this class's tag.
     */
    public static boolean isSdkAvailable(String fullClassName, String networkName) {
        boolean result;
        try {
            Class.forName(fullClassName);
            result = true;
        } catch (ClassNotFoundException e) {
            LOG.logWarning(networkName, "{0} lib is not included in classpath.",
                    fullClassName);
            result = false;
        }
        return result;
    }

    /**
     * Requires a non-null text ad type on the bean.
     */
    public static boolean isSimpleText(ResponseData responseBean) {
        return responseBean.getTextAdType().equals(TextAdType.TextAdType_mobile.getValue());
    }

    /**
     * Requires a non-null text ad type on the bean.
     */
    public static boolean isTextImage(ResponseData responseBean) {
        return responseBean.getTextAdType().equals(TextAdType.TextAdType_mobileIcon.getValue());
    }

    /**
     * Null-safe, because the constant is the receiver of equals.
     */
    public static boolean isThirdPartySDK(ResponseData responseBean) {
        return "custom".equals(responseBean.getName());
    }

    /**
     * Rejects null, empty and whitespace-only strings.
     */
    public static boolean isValidRequestParam(String param) {
        return param != null && param.trim().length() != 0;
    }

    public static boolean isVideo(ResponseData responseBean) {
        return responseBean.getDataType().equals(
                CreativeDataType.CreativeDataType_video.getValue());
    }

    public static boolean isVideoUrl(String url) {
        return url != null && (url.endsWith("") || url.endsWith(""));
    }

    /**
     * Lowers the priority only off the main thread, so the UI thread is never deprioritized. It
     * requires the shared context.
     */
    public static void lowerCurrentThreadPriority() {
        if (!Thread.currentThread().equals(sApplicationContext.getMainLooper().getThread())) {
            setCurrentThreadPriority(android.os.Process.THREAD_PRIORITY_LOWEST);
        }
    }

    /**
     * Makes an HTTP GET request and returns the raw response.
     *
     * @param url
     * @return the HTTP response
     * @throws IOException
     */
    public static HttpResponse makeGetRequest(String url) throws IOException {
        // No target host is passed, so the host comes from the URL. HttpGet rejects an unparseable
        // URL with IllegalArgumentException.
        return makeRequest(null, new HttpGet(url));
    }

    /**
     * Each call builds a fresh client through getClient. The User-Agent header is set only when
     * the shared context exists. With a target host, the request runs against that host; otherwise
     * the host is taken from the request URI.
     */
    public static HttpResponse makeRequest(HttpHost targetHost, HttpRequestBase request) throws IOException {
        HttpResponse response;
        HttpClient client = getClient();
        if (sApplicationContext != null) {
            String userAgent = getUserAgentString(sApplicationContext);
            request.setHeader("User-Agent", userAgent);
        }
        if (targetHost != null) {
            response = client.execute(targetHost, request);
        } else {
            response = client.execute(request);
        }
        return response;
    }

    /**
     * Keys are matched case-insensitively. A matching entry keeps its original key spelling and
     * only gets the new value, and unmatched keys are added. For example, {"Foo":"1"} merged with
     * {"foo":"2","bar":"3"} gives {"Foo":"2","bar":"3"}. A null or empty map on either side leaves
     * dictionary unchanged.
     */
    public static void mergeStringStringMaps(Map<String, String> dictionary,
            Map<String, String> joinedDictionary) {
        String key;
        String value;

        if (joinedDictionary == null
                || dictionary == null
                || joinedDictionary.size() == 0) {
            return;
        }

        for (Entry<String, String> entry : joinedDictionary.entrySet()) {
            key = entry.getKey();
            value = entry.getValue();
            boolean found = false;

            for (Entry<String, String> contextEntry : dictionary
                    .entrySet()) {
                if (key.equalsIgnoreCase(contextEntry.getKey())) {
                    contextEntry.setValue(value);
                    found = true;
                    break;
                }
            }
            if (!found) {
                dictionary.put(key, value);
            }
        }
    }

    /**
     * Needs more than 6 characters and exactly two double quotes with text after the closing one.
     * String.split drops a trailing empty piece, so a string ending in a quote yields only 2
     * pieces and nothing is parsed. For example, p="a=1,b=2"; gives {a=1, b=2}. Items without
     * exactly one '=' are skipped.
     */
    public static Map<String, String> parseParams(String attributes) {
        Map<String, String> attrs = new HashMap<String, String>();
        if (attributes != null && attributes.length() > 6) {
            String[] array = attributes.split("\"");
            // We expect to see array with length=3:
            // [0] - text before the opening quote
            // [1] - all attributes between the quotes
            // [2] - text after the closing quote
            if (array.length == 3) {
                String[] params = array[1].split(",");
                for (String item : params) {
                    String[] keyValue = item.split("=");
                    if (keyValue.length == 2) {
                        attrs.put(keyValue[0], keyValue[1]);
                    }
                }
            }
        }
        return attrs;
    }

    /**
     * Returns null when the date is null or cannot be parsed with fromFormat. Otherwise it returns
     * the same instant formatted with toFormat.
     */
    public static String reformatDateString(String date, String fromFormat, String toFormat) {
        String reformattedStr = null;
        SimpleDateFormat fromFormatter;
        if (date != null) {
            fromFormatter = new SimpleDateFormat(fromFormat);
            Date result = null;
            try {
                result = fromFormatter.parse(date);
            } catch (ParseException e) {
                LOG.logThrowable(TAG, e);
            }
            if (result != null) {
                SimpleDateFormat formatter = new SimpleDateFormat(toFormat);
                reformattedStr = formatter.format(result);
            }
        }
        return reformattedStr;
    }

    /**
     * Uses the shared context.
     */
    public static float scale(int X) {
        return scale(sApplicationContext, X);
    }

    /**
     * Converts dp to px by multiplying by density, for example 10 at density 1.5 gives 15.0.
     */
    public static float scale(Context context, int X) {
        final float scale = context.getResources().getDisplayMetrics().density;
        return X * scale;
    }

    /**
     * Converts px to dp by dividing by density and truncating. At density 1.5, 15 gives 10 and 16
     * also gives 10 (10.67 truncated). Null stays null.
     */
    public static Integer scaleToDip(Integer value) {
        Integer result = value;
        if (value != null) {
            final float scale = sApplicationContext.getResources().getDisplayMetrics().density;
            result = (int) (value / scale);
        }
        return result;
    }

    /**
     * Only the first call has any effect, and later calls are ignored even with a different
     * context. Storing the application context means no Activity is kept alive by this static
     * field.
     */
    public static void setApplicationContext(Context context) {
        if (sApplicationContext == null) {
            sApplicationContext = context.getApplicationContext();
        }
    }

    /**
     * View.setBackground exists only from API 16, so older devices use the older
     * setBackgroundDrawable.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public static void setBackgroundDrawable(View view, Drawable drawable) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    /**
     * Failures are silently ignored, so the thread keeps its current priority.
     */
    public static void setCurrentThreadPriority(int priority) {
        try {
            android.os.Process.setThreadPriority(priority);
        } catch (SecurityException e) {
            // No permission to change the thread priority
        } catch (IllegalArgumentException e) {
            // Invalid priority value
        }
    }

    /**
     * Layer types exist only from API 11. Disabling means forcing a software layer, and enabling
     * requests a hardware layer.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void setHardwareAcceleration(View view, boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            if (!enabled) {
                view.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
            } else {
                view.setLayerType(View.LAYER_TYPE_HARDWARE, null);
            }
        } else {
            LOG.logDebug(TAG, "This device doesn't support hardware acceleration control.");
        }
    }

    /**
     * Throws ClassCastException unless the context is an Activity, because the metrics come from
     * the Activity's window manager. On API 4 and above, the density name comes from
     * DensityDpiProvider, and the raw densityDpi is always recorded as well.
     */
    private static void setScreenInfo(Context context, UserAgentInfo userAgent) {
        DisplayMetrics displayMetrics = new DisplayMetrics();
        Activity activity = (Activity) context;
        activity.getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        userAgent.setScreenResolution(displayMetrics.widthPixels + ""
                + displayMetrics.heightPixels);

        String densityProvider = "";
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.DONUT) {
            if (displayMetrics.density < 1) {
                densityProvider = "";
            } else if (displayMetrics.density == 1) {
                densityProvider = "Medium";
            } else if (displayMetrics.density > 1) {
                densityProvider = "High";
            }
        } else {
            densityProvider = DensityDpiProvider.getDisplayDensity(displayMetrics);
        }

        userAgent.setDensity(densityProvider);
        userAgent.setAndroidDensityId(displayMetrics.densityDpi);
    }

    /**
     * Hashes the bytes of data in the platform default charset and returns 40 lowercase hex
     * characters. defaultValue is returned only when SHA-1 is unavailable. Null data throws
     * NullPointerException.
     */
    public static String sha1(String data, String defaultValue) {
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-1");
            md.update(data.getBytes());
            byte[] array = md.digest();
            return bytesToString(array);
        } catch (NoSuchAlgorithmException e) {
            LOG.logWarning(TAG, "SHA-1 algorithm implementation is not found on device!");
            return defaultValue;
        }
    }

    /**
     * Returns a shuffled copy and leaves the caller's list unchanged.
     */
    public static List shuffle(List list) {
        return shuffle(list, null);
    }

    @SuppressWarnings("unchecked")
    public static List shuffle(List list, String header) {
        // Copies the list first so the caller's list keeps its order. The header is inserted after
        // shuffling so that it always stays at index 0.
        ArrayList shuffled = new ArrayList(list);
        Collections.shuffle(shuffled);
        if (header != null) {
            shuffled.add(0, header);
        }
        return shuffled;
    }

    public static String toJson(Object object) {
        return JSON_PROCESSOR.toJson(object);
    }

    /**
     * Copies until read returns -1. Neither stream is closed or flushed, so the caller keeps
     * ownership of both.
     */
    public static void writeToOutput(InputStream in, OutputStream out) throws IOException {
        byte[] buffer = new byte[IO_BUFFER_SIZE];
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
    }

    /**
     * Private constructor, because the class is used only through its static methods.
     */
    private Utils() {
    }

}
