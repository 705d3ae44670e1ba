package com.dalrinex.m.license;

import com.dalrinex.m.properties.PropertyManager;
import com.dalrinex.m.util.DataConvert;
import com.dalrinex.m.util.FmgLog;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilenameFilter;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Date;

/**
 * 다운로드 받은 라이선스를 저장할 라이선스 저장소를 생성하거나, 라이선스 저장소에 접근하기 위한 클래스이다. 라이선스
 * 파일 이름은 사용자 아이디, 콘텐츠 아이디, 제품 아이디로 만들어 저장하고, 조회한다.
 */
public class LicenseStore {
    /**
     * Repository directory, read from the property manager once at construction; every license
     * file is resolved against it.
     */
    public String licRepositoryPath;

    // xml file 확장자
    public final String LIC_FILE_EXT = ".xml";

    // file buffer size
    public final int BUF_SIZE = 2048;

    /**
     * class 생성자이다.
     *
     * @param aProperty Property manager
     */
    public LicenseStore(PropertyManager aProperty) {
        this.licRepositoryPath = aProperty.getLicenseStorageAbsolutePath();
    }

    /**
     * 라이선스 파일 이름을 만든다. "uniqueId_contentId(hex)_uid.xml" 혹은 "uniqueId_uid.xml"
     * 로 생성.
     *
     * @param uid      제품 UniqueId
     * @param contentId 컨텐츠 아이디
     * @param uniqueId 사용자 UniqueId
     * @return 라이선스 파일 이름
     */
    private String makeLicenseFileName(String uid, byte[] contentId, String uniqueId) {
        // Names start with the user id and end with the product id, the reverse of the parameter
        // order. For example, user "u1" and product "p9" give "u1_p9.xml" with no content id, or
        // "u1_<hex of contentId>_p9.xml" with one.
        if (contentId == null) {
            return uniqueId + "_" + uid + LIC_FILE_EXT;
        } else {
            return new StringBuilder(uniqueId).append("_")
                    .append(DataConvert.byteToHexString(contentId)).append("_")
                    .append(uid).append(LIC_FILE_EXT).toString();
        }
    }


    /**
     * 콘텐츠 아이디 없이 라이선스를 검사한다.<br>
     * 1. 라이선스 만료 유무 <br>
     * 2. 인증 기간 만료 유무 <br>
     *
     * @param prodUid   제품 UniqueId
     * @param uniqueId  사용자 UniqueId
     * @return 유효한 라이선스인지 여부
     * @throws ExpiredLicenseException   라이선스가 만료된 경우
     * @throws LicenseXmlException       라이선스 xml 형식이 잘 못된 경우, 변조된 경우 낸다.
     * @throws NotStartedLicenseException 라이선스의 인증 기간이 아직 시작하지 않는 상태
     * @throws IOException               라이선스를 읽지 못하였을 경우
     */
    @Deprecated
    public boolean checkLicense(String prodUid, String uniqueId) throws
            ExpiredLicenseException, LicenseXmlException, NotStartedLicenseException,
            IOException {
        return checkLicense(prodUid, null, uniqueId);
    }

    /**
     * 콘텐츠 아이디 없이 라이선스를 검사한다.<br>
     * - 라이선스 만료 유무 검사
     *
     * @param prodUid   제품 UniqueId
     * @param uniqueId  사용자 UniqueId
     * @return 유효한 라이선스 유무
     * @throws LicenseXmlException 라이선스 파일을 읽지 못하거나, 형식이 잘 못 된 경우
     * @throws IOException         라이선스를 읽지 못하였을 경우
     */
    public boolean checkValidityOfOnlineLicense(String prodUid, String uniqueId) throws
            LicenseXmlException, IOException {
        return checkValidityOfOnlineLicense(prodUid, null, uniqueId);
    }

    /**
     * 저장소의 모든 라이선스를 삭제한다.<br>
     * 라이선스 또는 키가 변경될 경우 호출한다.
     */
    public void deleteAllLicense() {
        File licDir = new File(this.licRepositoryPath);

        // 라이선스 만을 검색한다.
        String[] licsFile = licDir.list(new FilenameFilter() {

            public boolean accept(File directory, String fileName) {
                if (fileName.endsWith(LIC_FILE_EXT)) {
                    return true;
                }
                return false;
            }
        });

        // 저장소가 없으면 지울 라이선스도 없다.
        if (licsFile == null) {
            return;
        }

        // 라이선스를 제거한다.
        for (String licFileName : licsFile) {
            if (licFileName == null || licFileName.length() == 0) {
                continue;
            }

            // A failed delete is only logged; the loop goes on and the caller is not told.
            File removeFile = new File(licDir, licFileName);
            boolean result = removeFile.delete();
            FmgLog.d("removeAllCertificates", removeFile + ", sucess: " + result);
        }
    }

    /**
     * Delete a contentId license from device.
     *
     * @param contentId Content Id
     */
    public void deleteByContentId(byte[] contentId) {
        // listFiles may return null, so both null and empty results mean nothing is removed.
        // Delete results are ignored.
        File[] files = searchByContentId(contentId);

        if (files != null && files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * Delete a userId licenses from device.
     *
     * @param uniqueId SSO User Id
     */
    public void deleteByUserId(String uniqueId) {
        // Matching is by prefix, so a user id that starts another user's id, such as "ab" and
        // "abc", removes both users' files.
        File[] files = searchByUserId(uniqueId);

        if (files != null && files.length != 0) {
            for (int i = 0; i < files.length; i++) {
                files[i].delete();
            }
        }
    }

    /**
     * 콘텐츠 아이디 없이 저장된 라이선스를 제거한다.
     *
     * @param productId 애플리케이션 ProductID.
     * @param uniqueId  SSO User ID.
     */
    public void deleteLicense(String productId, String uniqueId) {
        deleteLicense(productId, null, uniqueId);
    }

    /**
     * 콘텐츠 아이디 없이 저장된 라이선스를 가져온다.
     *
     * @param prodUid   애플리케이션 ProductID.
     * @param uniqueId  SSO User ID.
     * @return 라이선스 정보
     * @throws LicenseXmlException 라이선스 XML 형식이 잘 못된 경우, 변조된 경우 발생한다.
     * @throws IOException         라이선스를 읽지 못하였을 경우
     */
    public License getLicense(String prodUid, String uniqueId) throws
            LicenseXmlException, IOException {
        return getLicense(prodUid, null, uniqueId);
    }

    /**
     * 콘텐츠 아이디 없이 저장된 라이선스가 존재하는지 검색한다.<br><br>
     *
     * @param prodUid   애플리케이션 ProductID.
     * @param uniqueId  SSO User ID.
     * @return true = License exists / false = doesn't exist
     */
    public boolean hasLicense(String prodUid, String uniqueId) {
        return hasLicense(prodUid, null, uniqueId);
    }

    /**
     * 저장소의 전체 라이선스를 검색한다.
     *
     * @return Result Files
     */
    public File[] searchAllLicense() {
        // A lone "*" gives an empty suffix, which every name ends with, so all files are returned,
        // not only ".xml" ones. Returns null when the directory is missing.
        return new File(this.licRepositoryPath).listFiles(new FileTypeFilter("*"));
    }

    /**
     * ContentId를 이용하여 라이선스를 검색한다.
     *
     * @param contentId Content Id
     * @return File[] 형태로 리턴한다.
     */
    public File[] searchByContentId(byte[] contentId) {
        // The bytes become text through the platform default charset. The filter then keeps names
        // ending with that text plus ".xml". A null contentId throws NullPointerException.
        String search = new StringBuilder("*").append(new String(contentId)).append(".xml")
                .toString();
        return new File(this.licRepositoryPath).listFiles(new FileTypeFilter(search));
    }

    /**
     * 특정 사용자의 라이선스를 검색한다.
     *
     * @param uniqueId SSO User Id
     * @return File[] 형태로 리턴한다.
     */
    public File[] searchByUserId(String uniqueId) {
        // Keeps names that start with uniqueId, the first part of names built by
        // makeLicenseFileName.
        String search = uniqueId + "*";
        return new File(this.licRepositoryPath).listFiles(new FileTypeFilter(search));
    }

    /**
     * 콘텐츠 아이디 없이 라이선스를 저장소에 저장한다.
     *
     * @param licenseFileBytes License File Bytes
     * @param prodUid          제품 UniqueId
     * @param uniqueId         사용자값
     * @throws IOException 라이선스를 저장하지 못하였을 경우
     */
    public void setLicense(byte[] licenseFileBytes, String prodUid,
                           String uniqueId) throws IOException {

        setLicense(licenseFileBytes, prodUid, null, uniqueId);
    }

    /**
     * ContentId를 이용하여 라이선스를 검사한다.<br>
     * 1. 라이선스 만료 유무 <br>
     * 2. 인증 기간 만료 유무 <br>
     *
     * @param prodUid   제품 UniqueId
     * @param contentId Content ID
     * @param uniqueId  사용자 UniqueId
     * @return 유효한 라이선스인지 여부
     * @throws ExpiredLicenseException   라이선스가 만료된 경우
     * @throws LicenseXmlException       라이선스 xml 형식이 잘 못된 경우, 변조된 경우 낸다.
     * @throws NotStartedLicenseException 라이선스의 인증 기간이 아직 시작하지 않는 상태
     * @throws IOException               라이선스를 읽지 못하였을 경우
     */
    @Deprecated
    public boolean checkLicense(String prodUid, byte[] contentId, String uniqueId) throws
            ExpiredLicenseException, LicenseXmlException, NotStartedLicenseException,
            IOException {
        License xacmlLicense = getLicense(prodUid, contentId, uniqueId);
        Date now = new Date();

        // A stored license must exist: getLicense returns null for a missing file, and this call
        // would then throw NullPointerException.
        if (xacmlLicense.getLicenseType().equals("on-line")) {
            // ON-LINE 라이선스 만료 확인
            if (now.after(xacmlLicense.getOnlineLicenseEndTime())) {
                return false;
            }
        }

        // 라이선스 사용 가능 시간 확인
        Date startTime = xacmlLicense.getRightStartTime();
        Date endTime = xacmlLicense.getRightEndTime();

        // 라이선스의 permission 시간을 확인한다.
        if (startTime != null && endTime != null) {
            if (now.after(endTime)) {
                throw new ExpiredLicenseException("Authenticated access period of the license " +
                        "is expired.");
            } else if (now.before(startTime)) {
                throw new NotStartedLicenseException("Authenticated access period of the " +
                        "license is not start.");
            }
        }

        return true;
    }

    /**
     * ContentId를 이용하여 라이선스를 검사한다.<br>
     * - ON-LINE 라이선스 만료 유무 검사
     *
     * @param prodUid   제품 UniqueId
     * @param contentId Content ID
     * @param uniqueId  사용자 UniqueId
     * @return 유효한 라이선스 유무
     * @throws LicenseXmlException 라이선스 파일을 읽지 못하거나, 형식이 잘 못 된 경우
     * @throws IOException         라이선스를 읽지 못하였을 경우
     */
    public boolean checkValidityOfOnlineLicense(String prodUid, byte[] contentId,
                                                String uniqueId) throws LicenseXmlException,
            IOException {
        License xacmlLicense = getLicense(prodUid, contentId, uniqueId);
        Date now = new Date();

        // A license that is not online always passes. An online one stays valid up to and
        // including its end instant, because after() is false on equality.
        return !xacmlLicense.getLicenseType().equals("on-line")
                || !now.after(xacmlLicense.getOnlineLicenseEndTime());
    }

    /**
     * 라이선스를 제거한다.
     *
     * @param prodUid   애플리케이션 ProductID.
     * @param contentId ContentID.
     * @param uniqueId  SSO User ID.
     */
    public void deleteLicense(String prodUid, byte[] contentId, String uniqueId) {
        // 라이선스를 가져오기 위한 리소스명
        String fileName = makeLicenseFileName(prodUid, contentId, uniqueId);

        // 라이선스를 읽어온다.
        File licenseFile = new File(this.licRepositoryPath, fileName);

        // The delete result is ignored, so a missing file is not an error.
        licenseFile.delete();
    }

    /**
     * ContentId를 이용하여 라이선스를 가져온다.
     *
     * @param prodUid   애플리케이션 ProductID.
     * @param contentId ContentId
     * @param uniqueId  SSO User ID.
     * @return Contents Id를 가진 라이선스 정보
     * @throws LicenseXmlException 라이선스 XML 형식이 잘 못된 경우, 변조된 경우 발생한다.
     * @throws IOException         라이선스를 읽지 못하였을 경우
     */
    public License getLicense(String prodUid, byte[] contentId, String uniqueId) throws
            LicenseXmlException, IOException {
        // 라이선스를 가져오기 위한 리소스명
        String fileName = makeLicenseFileName(prodUid, contentId, uniqueId);
        byte[] licenseFileBytes = null;

        // 임시 버퍼 생성
        byte[] buf = new byte[this.BUF_SIZE];

        // 라이선스를 읽어온다.
        File licenseFile = new File(this.licRepositoryPath, fileName);

        // A missing file yields null rather than an exception, and callers must check for it.
        if (licenseFile.exists()) {
            InputStream in = new BufferedInputStream(new FileInputStream(licenseFile));
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            int len = 0;

            // The whole file is buffered so that License parses the complete bytes at once.
            while ((len = in.read(buf)) != -1) {
                out.write(buf, 0, len);
            }
            in.close();

            licenseFileBytes = out.toByteArray();
            out.close();

            // 입력 Stream 을 닫고, 라이선스 파일을 파싱한다.
            return new License(licenseFileBytes);
        } else {
            return null;
        }
    }

    /**
     * ContentId 라이선스가 존재하는지 검색한다.<br><br>
     *
     * @param productId 애플리케이션 ProductID.
     * @param contentId 콘텐츠 아이디
     * @param uniqueId  SSO User ID.
     * @return true = License exists / false = doesn't exist
     */
    public boolean hasLicense(String productId, byte[] contentId, String uniqueId) {
        String fileName = makeLicenseFileName(productId, contentId, uniqueId);

        File licenseFile = new File(this.licRepositoryPath, fileName);

        // Only existence is checked; the content is not parsed, so an unreadable file still counts
        // as present.
        if (licenseFile.exists()) {
            return true;
        }

        return false;
    }

    /**
     * 라이선스를 저장소에 저장한다.
     *
     * @param licenseFileBytes License File Bytes
     * @param productId        제품 UniqueId
     * @param contentId        Contents ID
     * @param uniqueId         UniqueID
     * @throws IOException 라이선스를 저장하지 못하였을 경우
     */
    public void setLicense(byte[] licenseFileBytes, String productId, byte[] contentId,
                           String uniqueId) throws IOException {
        // 라이선스 이름을 생성한다.
        String fileName = makeLicenseFileName(productId, contentId, uniqueId);
        byte[] buf = new byte[this.BUF_SIZE];

        // 라이선스 저장소
        File licenseRepo = new File(this.licRepositoryPath);

        // 리포지토리가 없다면, 생성한다.
        if (!licenseRepo.exists()) {
            // The mkdirs result is ignored; if the directory cannot be made, createNewFile below
            // throws IOException.
            licenseRepo.mkdirs();
        }

        // 동일한 이름의 파일이 존재하는 경우 기존 파일을 제거하고, 새로운 파일을 생성한다.
        File licFile = new File(this.licRepositoryPath, fileName);

        // Replacing is delete-then-create, so for a moment no license exists under this name.
        if (licFile.exists()) {
            licFile.delete();
        }

        licFile.createNewFile();

        InputStream in = new BufferedInputStream(new ByteArrayInputStream(licenseFileBytes));
        OutputStream out = new BufferedOutputStream(new FileOutputStream(licFile));
        int len = -1;

        while ((len = in.read(buf)) != -1) {
            out.write(buf, 0, len);
        }
        in.close();
        out.close();
    }

    /**
     * Pattern with at most one "*". A leading star means suffix match ("*abc.xml" keeps names
     * ending "abc.xml"). A trailing star means prefix match ("u1*" keeps names starting "u1"). No
     * star means suffix match on the whole string, not equality. Null accepts every name.
     */
    public class FileTypeFilter implements FilenameFilter {
        public String mStrStart;

        public String mStrEnd;

        public FileTypeFilter(String str) {
            if (str == null) {
                mStrEnd = null;

                mStrStart = null;
            } else if (str.indexOf("*") == 0) {
                mStrEnd = str.substring(1);
            } else if (str.indexOf("*") == str.length() - 1) {
                mStrStart = str.substring(0, str.length() - 1);
            } else if (str.indexOf("*") != -1) {
                int i = str.indexOf("*");

                mStrStart = str.substring(0, i);
                mStrEnd = str.substring(i) + "1";
            } else {
                mStrEnd = str;
            }
        }

        /**
         * Both bounds must hold; a bound left null is not tested.
         */
        public boolean accept(File dir, String name) {
            if (mStrStart != null && !name.startsWith(mStrStart)) {
                return false;
            }

            if (mStrEnd != null && !name.endsWith(mStrEnd)) {
                return false;
            }
            return true;
        }
    }
}
