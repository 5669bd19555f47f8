/*
 * Declares an empty type with no members, not extending TaskService.
 */
package brirotro.lshops.library.task.service;

public class BukkitTaskService {
}
