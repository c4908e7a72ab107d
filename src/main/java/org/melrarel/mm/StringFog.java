package org.melrarel.mm;

import com.github.megatronking.stringfog.xor.StringFogImpl;
import com.nmmedit.protect.NativeUtil;

public final class StringFog {

    static {
        NativeUtil.classesInit0(175);
    }

    private static final StringFogImpl IMPL = new StringFogImpl();

    public static native String decrypt(byte[] data, byte[] key);

}
