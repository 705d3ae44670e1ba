/*
 * Sorts a list of file names in place by title, modification time or extension, ascending or
 * descending, and returns that same list. Title order uses the default locale's Collator. Date
 * order builds File objects from fileDirectory plus each name, sorts them by lastModified and
 * writes their names back. Extension order sorts by extension, then cuts the list into runs that
 * share an extension and sorts each run through a recursive TITLE call. getSortMode and getSortWay
 * map stored ints back to the enums.
 */
package com.dalrinex.m.drmviewer.utils;

import java.io.File;
import java.text.Collator;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class SortUtils {

	/**
	 * 정렬 기준 종류
	 */
	public enum SortMode {
		TITLE(0),
		MODIFIED_DATE(1),
		FORMAT(2);

		public int value;

		SortMode(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}

	/**
	 * 정렬 순서
	 */
	public enum SortWay {
		ASCENDING(0),
		DESCENDING(1);
		
		public int value;
		
		private SortWay(int value) {
			this.value = value;
		}
		
		public int getValue() {
			return value;
		}
	}
	 
	/**
	 * 오름차순 정렬
	 * 
	 * @param sortMode
	 *            정렬 기준
	 * @param fileDirectory
	 *            파일이 있는 디렉토리
	 * @param fileNameList
	 *            파일 리스트
	 * @return
	 */
	public static ArrayList<String> sortFileListByAsce(SortMode sortMode, String fileDirectory, ArrayList<String> fileNameList) {
		
		// Works on fileNameList itself, so the return value is the argument; a null sortMode
		// throws NullPointerException at the switch.
		switch (sortMode) {
		case TITLE:
			Collections.sort(fileNameList, Collator.getInstance());

			break;
		case MODIFIED_DATE:
			ArrayList<File> arrayList = new ArrayList<File>();
			
			for (String fileName: fileNameList){
				// fileDirectory is read only in this case; File.lastModified returns 0 for a
				// missing file, so such names sort first.
				String pathname = fileDirectory + "/" + fileName;
				File f = new File(pathname);
				arrayList.add(f);
			}
			
			Collections.sort(arrayList, new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					return (o1.lastModified() > o2.lastModified() ? 1 : (o1.lastModified() < o2.lastModified() ? -1 : 0));
				}
			});
			fileNameList.clear();
			for (File file: arrayList){
				// getName keeps only the last path segment of each built path.
				fileNameList.add(file.getName());
			}
			break;
		case FORMAT:
			// Names with no '.' come before all others. The rest are ordered by case-sensitive
			// compareTo on the extension, and equal extensions compare as 0, leaving name order to
			// the runs below.
			Collections.sort(fileNameList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					String leftFileExtension = getFileExtension(lhs);
					String rightFileExtension = getFileExtension(rhs);
					boolean leftHasExtension = leftFileExtension == "" ? true : false;
					boolean rightHasExtension = rightFileExtension == "" ? true : false;
					if (leftHasExtension==rightHasExtension) {
						return leftFileExtension.compareTo(rightFileExtension);
					}
					if (leftFileExtension == "") return -1;
					
					return 1;
				}
			});

			// The run scan below reads index 0, so an empty list stops here.
			if (fileNameList.isEmpty()) {
				break;
			}

			// 확장자 별로 리스트 만들기 위한 변수
			ArrayList<Integer> sizeOfExtension = new ArrayList<Integer>();
			// 이전 확장자 저장할 변수
			String prevFileExtension = getFileExtension(fileNameList.get(0));
			
			// 확장자 별로 사이즈 저장함(int)
			for (int i=1; i<fileNameList.size(); i++) {
				// Records each index where the extension changes, which is where a run ends.
				// Example: [a.pdf, c.pdf, b.txt] gives [2], and the size 3 is appended below to
				// give [2, 3].
				String extension = getFileExtension(fileNameList.get(i));
				if (!prevFileExtension.equals(extension)) {
					sizeOfExtension.add(i);
					prevFileExtension = extension;
				}
			}
			
			// Makes the list size the last boundary so the final run is closed; a single extension
			// gives just [size].
			if (sizeOfExtension.size()==0) {
				sizeOfExtension.add(fileNameList.size());
			}
			else {
				if (fileNameList.size() != sizeOfExtension.get(sizeOfExtension.size()-1)) {
					sizeOfExtension.add(fileNameList.size());
				}
			}
			
			// 확장자 별로 리스트 만든 후 이름순 정렬한 다음 합침
			ArrayList<String> extractedList = new ArrayList<String>();
			
			int fileNumber = 0;
			for (int i=0; i<sizeOfExtension.size(); i++ ){
				int numOfExtension = sizeOfExtension.get(i);
				ArrayList<String> newList = new ArrayList<String>(); 
				// Copies indices from fileNumber up to the run end; with [2, 3] the runs are 0..1
				// and 2..2.
				for (int j=fileNumber; j<numOfExtension; j++){
					newList.add(fileNameList.get(j));
				}
				// null is passed as the directory because TITLE never reads it.
				sortFileListByAsce(SortMode.TITLE, null, newList);
				extractedList.addAll(newList);
				fileNumber = sizeOfExtension.get(i);
			} 
			
			fileNameList.clear();
			fileNameList.addAll(extractedList);
			
			break;
		default:
			break;
		}
		return fileNameList;
	}

	/**
	 * 내림차 순 정렬
	 * 
	 * @param sortMode
	 *            정렬 기준
	 * @param fileDirectory
	 *            파일 디렉토리
	 * @param fileNameList
	 *            파일 리스트
	 * @return
	 */
	public static ArrayList<String> sortFileListByDesc(SortMode sortMode, String fileDirectory, ArrayList<String> fileNameList) {
		switch (sortMode) {
		case TITLE:
			Collections.sort(fileNameList, Collator.getInstance());
			// Descending title order is the ascending Collator order reversed.
			Collections.reverse(fileNameList);
			break;
		case MODIFIED_DATE:
			ArrayList<File> arrayList = new ArrayList<File>();
			
			for (String fileName: fileNameList){
				String pathname = fileDirectory + "/" + fileName;
				File f = new File(pathname);
				arrayList.add(f);
			}
			
			Collections.sort(arrayList, new Comparator<File>() {
				@Override
				public int compare(File o1, File o2) {
					// Newest first; Collections.sort is stable, so equal times keep their input
					// order.
					return (o1.lastModified() > o2.lastModified() ? -1 : (o1.lastModified() < o2.lastModified() ? 1 : 0));
				}
			});
			fileNameList.clear();
			for (File file: arrayList){
				fileNameList.add(file.getName());
			}
			break;
		case FORMAT:
			Collections.sort(fileNameList, new Comparator<String>() {
				@Override
				public int compare(String lhs, String rhs) {
					String leftFileExtension = getFileExtension(lhs);
					String rightFileExtension = getFileExtension(rhs);
					boolean leftHasExtension = leftFileExtension == "" ? true : false;
					boolean rightHasExtension = rightFileExtension == "" ? true : false;
					if (leftHasExtension==rightHasExtension) {
						// Flips the sign so extensions run in descending order, while names
						// without a '.' still come first.
						int extensionCompare = leftFileExtension.compareTo(rightFileExtension);
						if (extensionCompare>=1){
							return -1;
						}else if (extensionCompare<=-1){
							return 1;
						}
						return extensionCompare;
					}
					if (leftFileExtension == "") return -1;
					return 1;
				}
			});

			if (fileNameList.isEmpty()) {
				break;
			}

			// 확장자 별로 리스트 만들기 위한 변수
			ArrayList<Integer> sizeOfExtension = new ArrayList<Integer>();
			// 이전 확장자 저장할 변수
			String prevFileExtension = getFileExtension(fileNameList.get(0));
			
			// 확장자 별로 사이즈 저장함(int)
			for (int i=1; i<fileNameList.size(); i++) {
				String extension = getFileExtension(fileNameList.get(i));
				if (!prevFileExtension.equals(extension)) {
					sizeOfExtension.add(i);
					prevFileExtension = extension;
				}
			}
			if (sizeOfExtension.size()==0) {
				sizeOfExtension.add(fileNameList.size());
			}
			else {
				if (fileNameList.size() != sizeOfExtension.get(sizeOfExtension.size()-1)) {
					sizeOfExtension.add(fileNameList.size());
				}
			}
			
			// 확장자 별로 리스트 만든 후 이름순 정렬한 다음 합침
			ArrayList<String> extractedList = new ArrayList<String>();
			
			int fileNumber = 0;
			for (int i=0; i<sizeOfExtension.size(); i++ ){
				int numOfExtension = sizeOfExtension.get(i);
				ArrayList<String> newList = new ArrayList<String>(); 
				for (int j=fileNumber; j<numOfExtension; j++){
					newList.add(fileNameList.get(j));
				}
				// Each run is still sorted ascending by name, so only the order of the extensions
				// is reversed.
				sortFileListByAsce(SortMode.TITLE, null, newList);
				extractedList.addAll(newList);
				fileNumber = sizeOfExtension.get(i);
			}
			
			fileNameList.clear();
			fileNameList.addAll(extractedList);
			break;
		default:
			break;
		}
		return fileNameList;
	}
	
	/**
	 * 1 gives MODIFIED_DATE, 2 gives FORMAT, and any other int, unknown ones included, falls back
	 * to TITLE.
	 */
	public static SortMode getSortMode(int value) {
		return value == SortMode.MODIFIED_DATE.getValue() ? SortMode.MODIFIED_DATE
				: (value == SortMode.FORMAT.getValue() ? SortMode.FORMAT : SortMode.TITLE);
	}

	public static SortWay getSortWay(int value) {
		// Only 1 gives DESCENDING; every other int gives ASCENDING.
		return value == SortWay.DESCENDING.getValue() ? SortWay.DESCENDING : SortWay.ASCENDING;
	}
	
	/**
	 * Returns the text after the last '.', or "" when there is none: "a.tar.gz" gives "gz",
	 * ".hidden" gives "hidden", and "name." gives "." because a one-character suffix is kept
	 * whole.
	 */
	public static String getFileExtension(String fileName){
		int idx = fileName.lastIndexOf('.');
		String ext = "";
		if(idx >= 0){
			ext = fileName.substring(idx);
			if( ext.length() > 1)
				ext = ext.substring(1);
		}
		
		return ext;
	}

}
