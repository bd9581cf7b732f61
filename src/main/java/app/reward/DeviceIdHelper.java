/*
 * Obtains the device OAID through MdidSdkHelper and passes it, or an error message, to a
 * DeviceIdCallback. fetchDeviceIds starts the SDK with this object as its listener and maps
 * InitSdk return codes to error messages. For code 1008614 it sends nothing, leaving the result to
 * OnSupport, which the SDK calls later.
 */
package app.reward;

import android.content.Context;
import android.util.Log;

import androidx.annotation.NonNull;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;

public class DeviceIdHelper implements IIdentifierListener {

    /**
     * May be null; each call site checks it before use.
     */
    public DeviceIdCallback callback;

    public DeviceIdHelper(DeviceIdCallback callback) {
        this.callback = callback;
    }

    public interface DeviceIdCallback {
        void onOaidGot(@NonNull String oaid);
        void onError(@NonNull String msg);
    }

    @Override
    public void OnSupport(boolean isSupported, IdSupplier supplier) {
        // With no supplier no ID can be read, so only the error is reported.
        if (supplier == null) {
            if (callback != null) {
                callback.onError("不支持");
            }
            return;
        }
        // Only the OAID is handed to the callback.
        String oaid = supplier.getOAID();
        String vaid = supplier.getVAID();
        String aaid = supplier.getAAID();
        StringBuilder builder = new StringBuilder();
        builder.append("support: ").append(isSupported ? "true" : "false").append("\n");
        builder.append("OAID: ").append(oaid).append("\n");
        builder.append("VAID: ").append(vaid).append("\n");
        builder.append("AAID: ").append(aaid).append("\n");
        if (callback != null) {
            callback.onOaidGot(oaid);
        }
    }

    /**
     * 获取设备ID（OAID/VAID/AAID）
     */
    public final int initSdk(@NonNull final Context cxt) {
        // Registers this object as the SDK listener, which is how OnSupport later receives the
        // IDs.
        int nres = MdidSdkHelper.InitSdk(cxt, true, this);
        return nres;
    }

    public void fetchDeviceIds(Context context) {
        Log.i("DemoHelper2","getDeviceIds: ");
        // Stays 0 if InitSdk throws, so after the catch no code branch matches and only the init
        // error is reported.
        int nres = 0;
        try {
            nres = initSdk(context);
        }catch (Exception e){
            // A failed InitSdk is reported like the error codes below.
            if (callback != null) callback.onError("初始化出错");
        }
        // InitSdk 返回的错误码
        if (nres == 1008612) {
            if (callback != null) callback.onError("不支持的设备");
        } else if (nres == 1008613) {
            if (callback != null) callback.onError("加载配置文件出错");
        } else if (nres == 1008611) {
            if (callback != null) callback.onError("不支持的设备厂商");
        } else if (nres == 1008614) {
            // 获取接口是异步的，结果会在回调中返回，回调执行的回调可能在工作线程: OnSupport reports it.
        } else if (nres == 1008615) {
            // Any return code not listed here produces no callback from this method.
            if (callback != null) callback.onError("反射调用出错");
        }
    }

}
