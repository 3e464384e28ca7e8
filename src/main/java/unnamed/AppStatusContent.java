/*
 * Fills a lazy list with keyed items that describe repository and application state, in a fixed
 * order. apply receives the list scope and adds a status row when needed. It adds four repository
 * rows only when a repository exists, then an application row, an optional launcher error row and
 * a trailing spacer. All inputs are captured at construction and only read.
 */
package unnamed;

public final class AppStatusContent implements UnaryFunction {
    public final RepositoryState $repositoryState;
    public final BinaryFunction $masterFactory;
    public final Repository $repository;
    public final String $launcherError;
    public final UnaryFunction $homeFactory;
    public final Boolean $applicationFlag;
    public final UnaryFunction $applicationFactory;

    public AppStatusContent(RepositoryState $repositoryState, Repository $repository, String $launcherError, BinaryFunction $masterFactory, UnaryFunction $homeFactory, Boolean $applicationFlag, UnaryFunction $applicationFactory) {
        this.$repositoryState = $repositoryState;
        this.$repository = $repository;
        this.$launcherError = $launcherError;
        this.$masterFactory = $masterFactory;
        this.$homeFactory = $homeFactory;
        this.$applicationFlag = $applicationFlag;
        this.$applicationFactory = $applicationFactory;
    }

    @Override
    public final Object apply(Object obj) {
        Range LazyColumn = (Range) obj;
        // The status row shows when the state asks for it, or while a load is pending and no
        // repository has arrived yet.
        if ($repositoryState.showStatus || ($repository == null && $repositoryState.pending)) {
            Range.addItem(LazyColumn, "repository-status", new ComposeContent(-1866999977, true, new ValueItemContent($repositoryState, (byte) 5)));
        }
        if ($repository != null) {
            // Read once, so the home and section items all receive the same master selection
            // value.
            boolean masterSelected = $repository.isSelected(FeatureKind.MASTER);
            Range.addItem(LazyColumn, "master", new ComposeContent(-61595776, true, new RepositoryActionContent($repository, $masterFactory, (byte) 1)));
            Range.addItem(LazyColumn, "home", new ComposeContent(-636375191, true, new RepositoryHomeContent($repository, masterSelected, $masterFactory, $homeFactory, (byte) 1)));
            Range.addItem(LazyColumn, "article", new ComposeContent(-878072504, true, new RepositorySectionContent($repository, masterSelected, $masterFactory, (byte) 2)));
            Range.addItem(LazyColumn, "purification", new ComposeContent(-1119769817, true, new RepositorySectionContent($repository, masterSelected, $masterFactory, (byte) 3)));
        }
        Range.addItem(LazyColumn, "application", new ComposeContent(1134362258, true, new ApplicationContent($applicationFlag, $applicationFactory, (byte) 1)));
        // Copied to a local so that the null check and the item use the same value.
        String launcherError = $launcherError;
        if (launcherError != null) {
            Range.addItem(LazyColumn, "launcher-error", new ComposeContent(1284158431, true, new ValueItemContent(launcherError, (byte) 4)));
        }
        // The spacer is added last, so it stays below every other item.
        Range.addItem(LazyColumn, "bottom-space", RectUtils.bottomSpacer);
        return UnitValue.instance;
    }
}
