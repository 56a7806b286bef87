// Stand-in for the adonix server protocol library (com.adonix.x3.comm.protocol), written from its callers.
package com.adonix.x3.comm.protocol;

import com.adonix.tracecli.CTraceBuffer;
import com.adonix.tracecli.ITracer;

import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.nio.charset.StandardCharsets;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * One value and its server type. On the wire: the type, then the value's bytes (a blob's own, or
 * the UTF-8 of its text; a date as yyyyMMdd).
 */
public class CStructResu {

    static final int X3_CHAR = 1;
    static final int X3_INTEGER = 2;
    static final int X3_DECIMAL = 3;
    static final int X3_DATE = 4;
    static final int X3_CLOB = 5;
    static final int X3_BLOB = 6;
    private static final String[] TYPE_NAMES = { "?", "Char", "Integer", "Decimal", "Date", "Clob", "Blob" };
    private static final String DATE_FORMAT = "yyyyMMdd";

    private final int pType;
    private final Object pValue;

    public CStructResu(ITracer aTracer, Object aValue) {
        this(javaClassToX3Typ(aValue.getClass()), aValue);
    }

    private CStructResu(int aType, Object aValue) {
        pType = aType;
        pValue = aValue;
    }

    /**
     * @return the server type of a class; an array class gives its elements' type, and a class
     *         with no type of its own is sent as text
     */
    public static int javaClassToX3Typ(Class<?> aClass) {
        if (aClass.isArray()) {
            return javaClassToX3Typ(aClass.getComponentType());
        }
        if (aClass == Integer.class || aClass == Short.class || aClass == Long.class) {
            return X3_INTEGER;
        }
        if (Number.class.isAssignableFrom(aClass)) {
            return X3_DECIMAL;
        }
        if (Date.class.isAssignableFrom(aClass)) {
            return X3_DATE;
        }
        return aClass == CClob.class ? X3_CLOB : aClass == CBlob.class ? X3_BLOB : X3_CHAR;
    }

    /**
     * @return the size of a value of the given type; of an array, its largest element's
     */
    public static int objectInstToX3Size(Object aObj, int aType) {
        if (aObj.getClass().isArray()) {
            int wMax = 0;
            for (Object wElement : (Object[]) aObj) {
                wMax = Math.max(wMax, objectInstToX3Size(wElement, aType));
            }
            return wMax;
        }
        switch (aType) {
        case X3_INTEGER:
        case X3_DATE:
            return 4;
        case X3_DECIMAL:
            return 8;
        case X3_BLOB:
            return ((CBlob) aObj).getBytes().length;
        default:
            return String.valueOf(aObj).length();
        }
    }

    public static String x3typeToString(int aType) {
        return aType > 0 && aType < TYPE_NAMES.length ? TYPE_NAMES[aType] : "Unknown(" + aType + ")";
    }

    public Object getValue() {
        return pValue;
    }

    /**
     * @return the value as an instance of aClass
     */
    public Object getJavaValue(Class<?> aClass) throws Exception {
        if (aClass.isInstance(pValue)) {
            return pValue;
        }
        String wText = toText();
        if (aClass == String.class) {
            return wText;
        } else if (aClass == Integer.class) {
            return new BigDecimal(wText).intValue();
        } else if (aClass == Double.class) {
            return Double.valueOf(wText);
        } else if (aClass == BigDecimal.class) {
            return new BigDecimal(wText);
        } else if (aClass == Date.class) {
            return new SimpleDateFormat(DATE_FORMAT).parse(wText);
        } else if (aClass == CClob.class) {
            return new CClob(wText);
        } else if (aClass == CBlob.class) {
            return new CBlob(toBytes());
        }
        throw new Exception("can't give a " + aClass.getName() + " from a " + x3typeToString(pType));
    }

    String toText() {
        if (pType == X3_DATE) {
            return new SimpleDateFormat(DATE_FORMAT).format((Date) pValue);
        }
        return pType == X3_DECIMAL ? new BigDecimal(pValue.toString()).toPlainString() : pValue.toString();
    }

    private byte[] toBytes() {
        return pType == X3_BLOB ? ((CBlob) pValue).getBytes() : toText().getBytes(StandardCharsets.UTF_8);
    }

    public void write(DataOutputStream aOut) throws IOException {
        byte[] wBytes = toBytes();
        aOut.writeInt(pType);
        aOut.writeInt(wBytes.length);
        aOut.write(wBytes);
    }

    public static CStructResu read(DataInputStream aIn) throws IOException {
        int wType = aIn.readInt();
        byte[] wBytes = new byte[aIn.readInt()];
        aIn.readFully(wBytes);
        String wText = new String(wBytes, StandardCharsets.UTF_8);
        try {
            switch (wType) {
            case X3_INTEGER:
                return new CStructResu(wType, Integer.valueOf(wText));
            case X3_DECIMAL:
                return new CStructResu(wType, new BigDecimal(wText));
            case X3_DATE:
                return new CStructResu(wType, new SimpleDateFormat(DATE_FORMAT).parse(wText));
            case X3_CLOB:
                return new CStructResu(wType, new CClob(wText));
            case X3_BLOB:
                return new CStructResu(wType, new CBlob(wBytes));
            default:
                return new CStructResu(X3_CHAR, wText);
            }
        } catch (ParseException | NumberFormatException e) {
            throw new IOException("bad " + x3typeToString(wType) + " value [" + wText + "]", e);
        }
    }

    public CTraceBuffer addDescrInTB(CTraceBuffer aTB) {
        aTB.appendDescr("X3Type", new String[] { x3typeToString(pType) });
        return aTB.appendDescr("Value", new String[] { toText() });
    }
}
