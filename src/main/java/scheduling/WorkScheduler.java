package scheduling;

/**
 * datatransport's WorkScheduler: schedules the upload of waiting events for a transport context.
 */
public interface WorkScheduler {
}
