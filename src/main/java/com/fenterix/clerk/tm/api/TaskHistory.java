package com.fenterix.clerk.tm.api;

import java.util.Date;

/**
 * Cada vez que le ocurre algún evento de importancia a un Task, el Task registra el
 * cambio. Un evento en un Task es una acción típica de un usuario que produce un
 * cambio en un Task. El conjunto de eventos puede actuar como un historial o un log.
 * 
 */
public class TaskHistory implements Comparable<TaskHistory>{
    
    /** Fecha del historial. */
    private Date date;
    
    /** Razón del historial. */
    private String reason;

    /** Tipo del historial. */
    private TaskEventType event;
    
    /** Usuario del historial. */
    private String user;
    
    /**
     * Leaves every field null; getDate and toString-based output must cope with that.
     */
    protected TaskHistory() {
    }
    
    public TaskHistory(Date date, TaskEventType event, String user, String reason) {
        // Copies the date; a null date throws.
        this.date = new Date(date.getTime());
        this.event = event;
        this.user = user;
        this.reason = reason;
    }
    
    public Date getDate() {
        // Returns a copy; throws if the date is null.
        return new Date(date.getTime());
    }
    
    public TaskEventType getEvent() {
        return event;
    }
    
    public String getReason() {
        return reason;
    }
    
    public String getUser() {
        return user;
    }
    
    protected void setDate(Date date) {
        // Copies, so later changes to the caller's Date are not seen.
        this.date = new Date(date.getTime());
    }
    
    protected void setReason(String reason) {
        this.reason = reason;
    }
    
    protected void setEvent(TaskEventType event) {
        this.event = event;
    }
    
    protected void setUser(String user) {
        this.user = user;
    }
    
    @SuppressWarnings("nls")
    @Override
    public String toString() {
        return new StringBuilder().append("[").append(date).append("] ")
                .append(event).append(", ").append(", ").append(user)
                .append(", ").append(reason).toString();
    }
    
    /**
     * @see java.lang.Comparable#compareTo(Object)
     */
    @Override
    public int compareTo(TaskHistory other) {
        // equals is Object identity here, so only the same instance gives 0 at this point.
        if(equals(other)) {
            return 0;
        }
        
        // A null date sorts first.
        if(date == null) {
            return -1;
        }
        
        // Throws here, since getDate copies the other's date before this null check.
        if(other.getDate() == null) {
            return 1;
        }
        
        // Otherwise the order is chronological; equal dates give 0.
        return date.compareTo(other.getDate());
    }
    
    
    
}
