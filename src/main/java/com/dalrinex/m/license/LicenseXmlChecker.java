package com.dalrinex.m.license;

/**
 * 라이선스 XML 을 파싱하는 동안 현재 어떤 태그 안에 있는지를 추적한다.
 */
public class LicenseXmlChecker {
    /**
     * Tag names are compared ignoring case. "ID", "DIGEST", "ALGORITHM" and "VALUE" are shared by
     * several parents, so their meaning depends on which parent flag is open.
     */
    public static final String CRYPTOINFO = "CryptographyInformation";

    public static final String ID = "ID";

    public static final String ENCCEK = "EncryptionMethod";

    public static final String CONTENTS = "CONTENTS";

    public static final String CONTENTS_DIGEST = "DIGEST";

    public static final String CONTENTS_DIGEST_ALG = "ALGORITHM";

    public static final String CONTENTS_DIGEST_VAL = "VALUE";

    public static final String VIEW = "VIEW";

    public static final String TIME = "TIME";

    public static final String FROM = "FROM";

    public static final String UNTIL = "UNTIL";

    public static final String ACCESS = "ACCESS";

    public static final String SIGNATURE = "SIGNATURE";

    public static final String SIGNATURE_DIGEST = "DIGEST";

    public static final String SIGNATURE_DIGEST_ALG = "ALGORITHM";

    public static final String SIGNATURE_VAL = "VALUE";

    public static final String STATUS = "STATUS";

    public static final String CODE = "CODE";

    public static final String MESSAGE = "MESSAGE";

    public static final String EXTDATA = "EXTDATA";

    public static final String UNIQUEID = "UNIQUEID";

    public boolean isInCryptoInfoHeader;

    /**
     * Flags not reset by setAllFalse start false as Java field defaults.
     */
    public boolean isInCryptoInfoId; // is embeded in

    // CRYPTOINFO

    public boolean isInEncryptedCek;

    public boolean isInContents;

    public boolean isInContentsId; // is embeded in CONTENTS

    public boolean isInContentsDiest; // is embeded in CONTENTS

    public boolean isInContentsDiestAlg; // is embeded in

    // CONTENTS_DIGEST

    public boolean isInContentsDiestVal; // is embededin

    // CONTENTS_DIGEST

    public boolean isInView;

    public boolean isInTime;

    public boolean isInTimeFrom;

    public boolean isInTimeUntil;

    public boolean isInAccess;

    public boolean isInSignature;

    public boolean isInSignatureId;

    public boolean isInSignatureDiest;

    public boolean isInSignatureDiestAlg;

    public boolean isInSignatureVal;

    public boolean isInStatus;

    public boolean isInCode;

    public boolean isInMessage;

    public boolean isInExtData;

    public boolean isInUniqueId;

    /**
     * Class 생성자이다. 각 태그에 대한 구분을 초기화한다.
     */
    public LicenseXmlChecker() {
        // Flags are plain booleans, not depth counters. An inner end tag with the same name as an
        // open outer one clears the flag while the outer is still open. Closing a parent does not
        // clear its child flags.
        setAllFalse();
    }

    /**
     * Private method.<br>
     * 초기화 - 모두 false 로 설정한다.
     */
    private void setAllFalse() {
        isInUniqueId = false;

        isInExtData = false;

        isInStatus = false;

        isInSignatureVal = false;

        isInSignatureDiestAlg = false;

        isInSignatureDiest = false;

        isInSignature = false;

        isInAccess = false;

        isInTimeUntil = false;

        isInTimeFrom = false;

        isInTime = false;

        isInView = false;

        isInContentsDiestVal = false;

        isInContentsDiestAlg = false;

        isInContentsDiest = false;

        isInContentsId = false;

        isInContents = false;

        isInEncryptedCek = false;

        isInCryptoInfoHeader = false;
    }

    /**
     * Start Element 와 End Element 를 세팅한다.
     *
     * @param name  Elements Name
     * @param start Start Elements 유무 (true: start element, false: end element)
     */
    public void doTagProcess(String name, boolean start) {
        // Branch order decides ownership of shared names. "ID" goes to the first open parent among
        // CryptographyInformation, CONTENTS and SIGNATURE. A DIGEST inside SIGNATURE nested in
        // CONTENTS counts as a contents digest. Tags matching no branch change nothing.
        if (name.equalsIgnoreCase(CRYPTOINFO)) {
            isInCryptoInfoHeader = start;
        } else if (isInCryptoInfoHeader && name.equalsIgnoreCase(ID)) {
            isInCryptoInfoId = start;
        } else if (name.equalsIgnoreCase(ENCCEK)) {
            isInEncryptedCek = start;
        } else if (name.equalsIgnoreCase(CONTENTS)) {
            isInContents = start;
        } else if (isInContents && name.equalsIgnoreCase(ID)) {
            isInContentsId = start;
        } else if (isInContents && name.equalsIgnoreCase(CONTENTS_DIGEST)) {
            isInContentsDiest = start;
        } else if (isInContents && isInContentsDiest && name.equalsIgnoreCase(CONTENTS_DIGEST_ALG)) {
            isInContentsDiestAlg = start;
        } else if (isInContents && isInContentsDiest && name.equalsIgnoreCase(CONTENTS_DIGEST_VAL)) {
            isInContentsDiestVal = start;
        } else if (name.equalsIgnoreCase(VIEW)) {
            isInView = start;
        } else if (name.equalsIgnoreCase(TIME)) {
            isInTime = start;
        } else if (isInTime && name.equalsIgnoreCase(FROM)) {
            isInTimeFrom = start;
        } else if (isInTime && name.equalsIgnoreCase(UNTIL)) {
            isInTimeUntil = start;
        } else if (name.equalsIgnoreCase(ACCESS)) {
            isInAccess = start;
        } else if (name.equalsIgnoreCase(SIGNATURE)) {
            isInSignature = start;
        } else if (isInSignature && name.equalsIgnoreCase(ID)) {
            isInSignatureId = start;
        } else if (isInSignature && name.equalsIgnoreCase(SIGNATURE_DIGEST)) {
            isInSignatureDiest = start;
        } else if (isInSignature && isInSignatureDiest
                && name.equalsIgnoreCase(SIGNATURE_DIGEST_ALG)) {
            isInSignatureDiestAlg = start;
        } else if (isInSignature && name.equalsIgnoreCase(SIGNATURE_VAL)) {
            isInSignatureVal = start;
        } else if (name.equalsIgnoreCase(STATUS)) {
            isInStatus = start;
        } else if (isInStatus && name.equalsIgnoreCase(CODE)) {
            isInCode = start;
        } else if (isInStatus && name.equalsIgnoreCase(MESSAGE)) {
            isInMessage = start;
        } else if (name.equalsIgnoreCase(EXTDATA)) {
            isInExtData = start;
        } else if (name.equalsIgnoreCase(UNIQUEID)) {
            isInUniqueId = start;
        }
    }

    /**
     * Access Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isAccess() {
        // ACCESS sets its flag anywhere, but it only counts inside VIEW.
        return (isInView && isInAccess == true);
    }

    /**
     * Code Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isCode() {
        return (isInStatus && isInCode == true);
    }

    /**
     * Contents Diest Algorithm Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isContentsDiestAlg() {
        return (isInContents && isInContentsDiest && isInContentsDiestAlg == true);
    }

    /**
     * Contents Diest Value Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isContentsDiestVal() {
        return (isInContents && isInContentsDiest && isInContentsDiestVal == true);
    }

    /**
     * Contents Id Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isContentsId() {
        return (isInContents && isInContentsId == true);
    }

    /**
     * Cryptography Information Header Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isCryptoInfoHeader() {
        // This is false inside EncryptionMethod, so header text and encrypted CEK text are told
        // apart.
        return (isInCryptoInfoHeader && !isInEncryptedCek);
    }

    /**
     * Cryptography Information Id Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isCryptoInfoID() {
        return (isInCryptoInfoHeader && isInCryptoInfoId == true);
    }

    /**
     * Encrypted CEK Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isEncryptedCek() {
        // An EncryptionMethod outside CryptographyInformation sets its flag, but this still
        // returns false.
        return (isInCryptoInfoHeader == true && isInEncryptedCek == true);
    }

    /**
     * Extended Data Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isExtData() {
        if (isInExtData) {
            return true;
        }

        return false;
    }

    /**
     * Message Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isMessage() {
        return (isInStatus && isInMessage == true);
    }

    /**
     * Signature Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isSignature() {
        if (isInSignature) {
            return true;
        }

        return false;
    }

    /**
     * Signature Diest Algorithm Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isSignatureDiestAlg() {
        return (isInSignature && isInSignatureDiest && isInSignatureDiestAlg == true);
    }

    /**
     * Signature Id Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isSignatureID() {
        return (isInSignature && isInSignatureId == true);
    }

    /**
     * Signature Value Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isSignatureVal() {
        return (isInSignature && isInSignatureVal == true);
    }

    /**
     * Time From Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isTimeFrom() {
        // FROM and UNTIL count only inside TIME inside VIEW; a TIME outside VIEW is ignored here.
        return (isInView && isInTime && isInTimeFrom == true);
    }

    /**
     * Time Until Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isTimeUntil() {
        return (isInView && isInTime && isInTimeUntil == true);
    }

    /**
     * Unique Id Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isUniqueId() {
        return isInUniqueId;
    }

    /**
     * View Tag 안에 있는지 확인한다.
     *
     * @return true - 안에 있는 경우
     */
    public boolean isView() {
        // This is false inside TIME so time text is not read as view text; it stays true inside
        // ACCESS.
        return (isInView && !isInTime);
    }
}
