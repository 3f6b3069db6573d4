package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class AttendanceEndpoints {

    static void register(SchoolServer server) {
    }
}
