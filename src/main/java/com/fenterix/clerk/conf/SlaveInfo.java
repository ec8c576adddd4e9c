/*
 * Declares per-slave bookkeeping keyed by a string id: last scomp date, scomp and deploy
 * revisions, source revision details and local sources path, plus adding, removing and checking
 * for slave entries.
 */
package com.fenterix.clerk.conf;

import java.text.ParseException;
import java.util.Date;

public interface SlaveInfo {
    /**
     * The date is stored as a string and read back as a Date, so reading can throw ParseException.
     */
    public Date getLastScompDate(String id) throws ParseException;
    public void setLastScompDate(String id, String dateString);
    public long getScompRevision(String id);
    public void setScompRevision(String id, long rev);
    public long getDeployRevision(String id);
    public void setDeployRevision(String id, long rev);
    public long getRevision(String id);
    public String getRevisionUrl(String id);
    public String getRevisionAuthor(String id);
    public String getRevisionDate(String id) throws ParseException;
    public void setRevisionInfo(String id, long revision, String url, String author, String date);
    public String getLocalSourcesPath(String id);
    public void setLocalSourcesPath(String id, String localSourcesPath);

    public void addSlaveInfo(String id);
    public void removeSlaveInfo(String id);
    public boolean hasSlaves();
}
