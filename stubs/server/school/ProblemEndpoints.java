package school;

/** The replacement server's endpoints of this area (see SchoolServer). */
class ProblemEndpoints {

    static void register(SchoolServer server) {
    }
}
