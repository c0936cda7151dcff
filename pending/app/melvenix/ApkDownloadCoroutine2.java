package app.melvenix;

import C5.u0_2;

import D7.C_2;
import D7.H_2;
import D7.K_2;

import android.content.Context;

import com.google.android.gms.internal.measurement.C1_2;
import com.google.android.gms.internal.measurement.u1_2;
import com.tellato.freereels.utils.ApkUpdateInstaller;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

import t7.B_2;

public final class ApkDownloadCoroutine2 extends c7.i_2 implements j7.e_2 {
    public final Context appContext;
    public final j7.e_2 progressCallback;
    public final String versionName;
    public final String apkUrl;

    public ApkDownloadCoroutine2(Context appContext, String versionName, String apkUrl, j7.e_2 progressCallback, a7.e_2 continuation) {
        super(2, continuation);
        this.appContext = appContext;
        this.versionName = versionName;
        this.apkUrl = apkUrl;
        this.progressCallback = progressCallback;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        return ((ApkDownloadCoroutine2) create((B_2) obj, (a7.e_2) obj2)).invokeSuspend(W6.r_2.a);
    }

    @Override
    public final a7.e_2 create(Object obj, a7.e_2 continuation) {
        String str = this.apkUrl;
        j7.e_2 function2 = this.progressCallback;
        return new ApkDownloadCoroutine2(this.appContext, this.versionName, str, function2, continuation);
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        try {
            b7.a_2 coroutineSingletons = b7.a_2.COROUTINE_SUSPENDED;
            C1_2.H(obj);
            File file = new File(this.appContext.getCacheDir(), "apk_updates");
            file.mkdirs();
            File[] oldFiles = file.listFiles();
            if (oldFiles != null) {
                for (File oldFile : oldFiles) {
                    oldFile.delete();
                }
            }
            String str = this.versionName;
            String safeVersion = "latest";
            if (str != null) {
                // keep only characters that are safe in a file name
                StringBuilder sb = new StringBuilder();
                for (int i = 0; i < str.length(); i++) {
                    char ch = str.charAt(i);
                    if (Character.isLetterOrDigit(ch) || ch == '.' || ch == '_') {
                        sb.append(ch);
                    }
                }
                safeVersion = sb.toString();
                if (safeVersion != null) {
                    if (r7.k_2.i0(safeVersion)) {
                        safeVersion = null;
                    }
                    if (safeVersion == null) {
                        safeVersion = "latest";
                    }
                }
            }
            File apkFile = new File(file, "update-" + safeVersion + ".apk");
            String url = this.apkUrl;
            j7.e_2 progressCallback = this.progressCallback;
            D7.B_2 requestBuilder = new D7.B_2();
            requestBuilder.h(url);
            C_2 request = requestBuilder.b();
            H_2 response = ApkUpdateInstaller.client.b(request).f();
            // each resource is closed with the failure that ended its use, as Kotlin's use() does
            try {
                if (!response.d()) {
                    throw new IllegalStateException("HTTP " + response.w);
                }
                K_2 body = response.z;
                if (body == null) {
                    throw new IllegalStateException("Empty response body");
                }
                long contentLength = body.d();
                InputStream inputStream = body.j().B();
                try {
                    FileOutputStream fileOutputStream = new FileOutputStream(apkFile);
                    try {
                        byte[] buffer = new byte[8192];
                        int read = inputStream.read(buffer);
                        long downloaded = 0;
                        while (read >= 0) {
                            if (read > 0) {
                                fileOutputStream.write(buffer, 0, read);
                                downloaded += read;
                            }
                            if (contentLength > 0) {
                                int percent = u1_2.s((int) ((100 * downloaded) / contentLength), 0, 100);
                                progressCallback.invoke(percent, "Downloading… " + percent + "%");
                            } else {
                                progressCallback.invoke(0, "Downloading update…");
                            }
                            read = inputStream.read(buffer);
                        }
                        fileOutputStream.flush();
                    } catch (Throwable outputError) {
                        u0_2.s(fileOutputStream, outputError);
                        throw outputError;
                    }
                    u0_2.s(fileOutputStream, null);
                } catch (Throwable inputError) {
                    u0_2.s(inputStream, inputError);
                    throw inputError;
                }
                u0_2.s(inputStream, null);
            } catch (Throwable responseError) {
                u0_2.s(response, responseError);
                throw responseError;
            }
            u0_2.s(response, null);
            progressCallback.invoke(100, "Download complete");
            return apkFile;
        } catch (Throwable undeclared) {
            throw sneakyThrow(undeclared);
        }
    }

    // Rethrows checked exceptions without declaring them.
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
