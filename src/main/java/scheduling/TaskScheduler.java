package scheduling;

/**
 * The scheduler handed to the asset-pack state manager. The library asks nothing of it yet, so it
 * decides nothing.
 */
public class TaskScheduler {
}
