package com.renrovel.libs.speedlimits;

import java.util.Locale;

import jsqlite.Stmt;

/**
 * Speed limit model
 */
public class RegionRecord {

    /** File name of speed limit */
    private String fileName;

    /** Additional comment for user */
    private String label;

    /** Hash of limit file */
    private String hash;

    /** Source of data */
    private String source;

    /** Rank of region */
    private int rank;

    /** Size of file */
    private long sizeBytes;

    public void setFileName(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public void setHash(String hash) {
        this.hash = hash;
    }

    public String getHash() {
        return hash;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getSource() {
        return source;
    }

    public void setRank(int rank) {
        this.rank = rank;
    }

    public int getRank() {
        return rank;
    }

    public void setSizeBytes(long sizeBytes) {
        this.sizeBytes = sizeBytes;
    }

    public long getSizeBytes() {
        return sizeBytes;
    }

    /**
     * Create new Region record from database statement
     * @param statement Statement to create object from
     * @return Record created from database entry, possibly incomplete on error
     */
    public static RegionRecord fromStatement(Stmt statement){
        // Reads columns 1 to 4 as file name, hash, source and size; column 0 is not read. Label
        // and rank are never set here, so rank stays 0. On error, the fields read before the
        // failure are kept.
        RegionRecord record = new RegionRecord();

        try {
            record.fileName = statement.column_string(1);
            record.hash = statement.column_string(2);
            record.source = statement.column_string(3);
            record.sizeBytes = statement.column_int(4);
        } catch (jsqlite.Exception e) {
            e.printStackTrace();
        }

        return record;
    }

    /**
     * Transforms region name to database name
     * @return Database name
     */
    public String getDbFileName(){
        // For example, fileName "europe" gives "europe.sqlite".
        return String.format(Locale.US, "%s.sqlite", fileName);
    }

    @Override
    public String toString() {
        // Locale.US keeps the digits in ASCII whatever the device locale.
        return String.format(Locale.US, "%s, %d, %s, %d, %s", fileName, rank, hash, sizeBytes, source);
    }
}
