package com.google.android.gms.common;

/**
 * Certificate entry whose bytes are decoded from an embedded string.
 */
final class zzc$zze$1 extends zzc.zzc_2 {
    zzc$zze$1(final byte[] encodedCertificate) {
        super(encodedCertificate);
    }

    @Override
    protected final byte[] b() {
        return zzc.zza.a("");
    }
}
