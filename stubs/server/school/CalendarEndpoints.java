package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class CalendarEndpoints {

    static void register(SchoolServer server) {
    }
}
