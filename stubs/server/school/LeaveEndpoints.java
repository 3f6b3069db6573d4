package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class LeaveEndpoints {

    static void register(SchoolServer server) {
    }
}
