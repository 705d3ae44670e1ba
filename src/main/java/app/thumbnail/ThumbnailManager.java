/*
 * Caches per-document thumbnail images and metadata (title, writer, last editor, page and word
 * counts) in an SQLite table keyed by a file's directory and name. getInstance creates one shared
 * instance whose constructor sets the static helper that every method uses. saveThumbnail looks up
 * the file's row, then inserts or updates the metadata, and finally calls setThumbnailData to
 * store the image blob. Each of these steps opens its own database connection and closes it in a
 * finally block.
 */
package app.thumbnail;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import app.database.DatabaseHelper;
import app.database.DbQuery;
import app.database.ListableFile;
import app.database.schema.Column;
import app.database.schema.ColumnType;
import app.database.schema.Table;
import app.ui.style.UiUtils;

public class ThumbnailManager {

	/**
	 * Static, so each ThumbnailManager(Context) call replaces it for all instances; the
	 * no-argument constructor leaves it untouched.
	 */
	public static ThumbnailDbHelper helper;
	public volatile static ThumbnailManager instance;
	
	public ThumbnailManager() {
	}
	
	public static ThumbnailManager getInstance( Context context ) {
		// Double-checked locking: the volatile field lets this unsynchronized check see a fully
		// built instance. The second check stops two threads that both saw null from creating two
		// instances.
		if( instance == null ) {
			synchronized( ThumbnailManager.class ) {
				if( instance == null ) {
					instance = new ThumbnailManager( context );
				}
			}
		}
		return instance;
	}
	
	public ThumbnailManager( Context context ) {
		helper = new ThumbnailDbHelper( context );
	}
	
	public class ThumbnailDbHelper extends DatabaseHelper {

		public ThumbnailDbHelper( Context context ) {
			super( context, "DocMasterThumbnails.db", null, 3 );
		}

		@Override
		public Table getTable() {
			// The leading null in saveThumbnail's INSERT fills the _id column read during lookup,
			// which is not listed here; the remaining values follow this column order.
			return new Table( "Thumbnails",
					new Column( "filename", ColumnType.TEXT ),
					new Column( "path", ColumnType.TEXT ),
					new Column( "storageid", ColumnType.TEXT ),
					new Column( "storagename", ColumnType.TEXT ),
					new Column( "title", ColumnType.TEXT ),
					new Column( "writer", ColumnType.TEXT ),
					new Column( "last_editor", ColumnType.TEXT ),
					new Column( "page", ColumnType.INTEGER ),
					new Column( "word", ColumnType.INTEGER ),
					new Column( "last_modified", ColumnType.LONG ),
					new Column( "thumbnail_data", ColumnType.BLOB )
				);
		}
		
	}
	
	public void saveThumbnail( String path, byte[] data, String title, String writer, String lastEditor, int page, int word ) {
		ListableFile file = new ListableFile( path );
		String filePath = file.getPath();
		// Keeps only the directory part: a path of /sdcard/Docs/a.hwp gives /sdcard/Docs. A path
		// without a slash is used as is.
		if( filePath.lastIndexOf("/") != -1 ) {
			filePath = filePath.substring( 0, filePath.lastIndexOf("/") );
		}
			
		DbQuery query = null;
		
		// -2: lookup failed, -1: no row yet, otherwise the row's _id
		int ret = -2;
		try {
			query = helper.openReadable();
			
			StringBuilder sql = new StringBuilder();
			sql.append("SELECT * FROM Thumbnails");
			sql.append(" WHERE path=? ");
			sql.append("  AND filename=?");
			
			try( Cursor cursor = query.queryRaw( sql.toString(), new String[] { filePath, file.getName() } ) ) {
				// If several rows match, the first row's _id is used.
				if( cursor.getCount() > 0 ) {
					cursor.moveToFirst();
					ret = cursor.getInt( getColumnIndex(cursor, "_id" ) );
				} else {
					ret = -1;
				}
				
			} catch ( Exception e ) {
				UiUtils.logStackTrace( e.getStackTrace() );
				ret = -2;
			}
		} catch ( Exception e ) {
			UiUtils.logStackTrace( e.getStackTrace() );
			ret = -2;
		} finally {
			if( helper != null ) {
				helper.close();
			}
			if( query != null ) {
				query.database.close();
			}
		}

		// A failed lookup writes nothing, so neither the metadata nor the thumbnail is saved.
		if( ret == -2 ) {
			UiUtils.logError( "ThumbnailMgr", "checkDuplicateFile error" );
		} else if( ret == -1 ) {
			DbQuery writeQuery = null;

			try {
				writeQuery = helper.openWritable();
				String filename = file.getName();
				String path1 = file.getPath();
				
				if( path1.lastIndexOf("/") != -1 ) {
					path1 = path1.substring( 0, path1.lastIndexOf("/") );
				}
				
				StringBuilder sql = new StringBuilder();
				sql.append( "INSERT INTO Thumbnails VALUES ( null, " );
				sql.append( "?, " );
				sql.append( "?, " );
				// storageid and storagename are not bound from any argument.
				sql.append( "\"\", " );
				sql.append( "\"\", " );
				sql.append( "?, " );
				sql.append( "?, " );
				sql.append( "?, " );
				sql.append( "?, ");
				sql.append( "?, ");
				sql.append( file.lastModified() ).append( ", " ).append( "null" ).append( ");" );
				
				// The seven placeholders bind in order. String.valueOf turns a null title, writer
				// or editor into the text null, and page and word are bound as strings into
				// INTEGER columns.
				writeQuery.database.execSQL( sql.toString(), new Object[] { filename, path1,
						String.valueOf( title ), String.valueOf( writer ), String.valueOf( lastEditor ),
						String.valueOf( page ), String.valueOf( word ) } );
				// The blob is written afterwards by a separate update, matched on path and
				// filename.
				setThumbnailData( file, data );
				
			} catch ( Exception e ) {
				UiUtils.logStackTrace( e.getStackTrace() );
			} finally {
				if( helper != null ) {
					helper.close();
				}
				if( writeQuery != null ) {
					writeQuery.database.close();
				}
			}
			
		} else {
			DbQuery writeQuery = null;
			try {
				writeQuery = helper.openWritable();
				
				StringBuilder sql = new StringBuilder();
				sql.append( "UPDATE Thumbnails   SET " );
				// Numeric values are concatenated into the SQL; only the three text fields are
				// bound.
				sql.append( "last_modified=" ).append( file.lastModified() ).append( ", " );
				sql.append( "title=?, " );
				sql.append( "writer=?, " );
				sql.append( "last_editor=?, " );
				sql.append( "page=" ).append( page ).append( ", " );
				sql.append( "word=" ).append( word );
				sql.append( " WHERE _id=" ).append( ret );

				writeQuery.database.execSQL( sql.toString(), new Object[] { String.valueOf( title ),
						String.valueOf( writer ), String.valueOf( lastEditor ) } );
				UiUtils.logDebug( "ThumbnailManager", "Before setThumbnailData" );
				// setThumbnailData matches by path and filename, so it also reaches any other rows
				// with the same pair.
				setThumbnailData( file, data );
				
			} catch ( Exception e ) {
				UiUtils.logStackTrace( e.getStackTrace() );
			} finally {
				if( helper != null ) {
					helper.close();
				}
				if( writeQuery != null ) {
					writeQuery.database.close();
				}
			}
		}
	}
	
	public final int getColumnIndex(Cursor cursor, String key) {
		return cursor.getColumnIndex( key );
	}
	
	/**
	 * Updates only existing rows; if no row has this path and name, nothing changes and the data
	 * is dropped.
	 */
	public void setThumbnailData( ListableFile file, byte[] data ) {
		String path = file.getPath();
		if( path.lastIndexOf("/") != -1 ) {
			path = path.substring( 0, path.lastIndexOf("/") );
		}
		
		String filename = file.getName();
		DbQuery writeQuery = null;
		
		try {
			writeQuery = helper.openWritable();
			
			ContentValues values = new ContentValues();
			values.put( "thumbnail_data", data );
			
			StringBuilder where = new StringBuilder();
			where.append( "path = ? AND " );
			where.append( "filename = ?" );
			
			writeQuery.database.update( "Thumbnails", values, where.toString(), new String[] { path, filename } );
		} catch ( Exception e ) {
			UiUtils.logStackTrace( e.getStackTrace() );
		} finally {
			if( helper != null ) {
				helper.close();
			}
			if( writeQuery != null ) {
				writeQuery.database.close();
			}
		}
	}
	
}
